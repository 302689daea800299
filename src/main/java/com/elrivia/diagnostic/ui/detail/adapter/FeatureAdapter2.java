/*
 * Shows a list of image URLs as screenshot thumbnails and opens a screenshot viewer at the tapped
 * position. setItems supplies the shown images and redraws; setSelectedItems can supply a separate
 * list for the viewer, which is then used instead of the shown one. A null list from setItems
 * yields an empty list of rows, since getItemCount treats null as zero.
 */
package com.elrivia.diagnostic.ui.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.utils.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

    public class FeatureAdapter2 extends RecyclerView.Adapter<FeatureAdapter2.FeatureViewHolder> {

        List<String> items;
         /**
          * Stays null until setSelectedItems is called; setting it does not redraw, as it only
          * affects what a later tap opens.
          */
         private List<String> selectedItems;
        Context context;
        public FeatureAdapter2(Context context){
            this.context = context;
            items = new ArrayList<>();
        }

        @Override
        public FeatureAdapter2.FeatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_feature_mod, parent, false);
            return new FeatureViewHolder(view);
        }

        public class FeatureViewHolder extends RecyclerView.ViewHolder{

            public SimpleDraweeView screen;

            public FeatureViewHolder(@NonNull View itemView) {
                super(itemView);
                screen = itemView.findViewById(R.id.svScreen);
            }
        }

        public void setItems(List<String> items){

            if (this.items == null){
                this.items = new ArrayList<>();
            }
            // The given list is kept itself rather than copied, so later changes by the caller
            // show up on the next redraw.
            this.items = items;
            notifyDataSetChanged();
        }

        public void setSelectedItems(List<String> selectedItems) {
            this.selectedItems = selectedItems;
        }

        // Opens the screenshot viewer on the selected list if one was set, else on the shown items
        private void onItemClick(int pos,View view){
            if (selectedItems != null){
               ImageLoader.openScreenshot(pos,context,selectedItems);
            }else  {
               // The position passed is the row's index in the shown items; tapping the third
               // image, for example, opens the viewer at index 2 of whichever list is chosen.
               ImageLoader.openScreenshot(pos,context,items);
            }


        }
        @Override
        public void onBindViewHolder(FeatureAdapter2.FeatureViewHolder holder, int position) {

            String item = items.get(position);
            ImageLoader.loadImage(holder.screen, item);
            holder.itemView.setOnClickListener(v-> onItemClick(position,v));
        }

        @Override
        public int getItemCount() {
            if (items == null) {
                return 0;
            }
            return items.size();
        }
    }
