/*
 * Shows a dialog whose five status texts come from a JSON string saved in preferences under
 * "sp_document_game_status" and parsed with the app's Gson. The views are filled from the parsed
 * object's fields, and a close button dismisses the dialog. When nothing is saved, the views keep
 * the text from the layout.
 */
package com.elrivia.diagnostic.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.DocumentGameStatus;
import com.elrivia.diagnostic.utils.AppPreferences;
import com.elrivia.diagnostic.utils.GsonHelper;

public class DocumentGameStatusDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        androidx.appcompat.app.AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflated without a parent because the AlertDialog supplies the container once the view
        // is passed to setView.
        View view = inflater.inflate(R.layout.dialog_document_game_status, null);
        TextView tvTrust = view.findViewById(R.id.tvTrust);
        TextView tvVip = view.findViewById(R.id.tvVip);
        TextView tvWait = view.findViewById(R.id.tvWait);
        TextView tvUntest = view.findViewById(R.id.tvUntest);
        TextView tvOutDate = view.findViewById(R.id.tvOutDate);;
        TextView btnClose = view.findViewById(R.id.btnClose);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        String doucumentForGame = AppPreferences.getInstance().getString("sp_document_game_status");
        if(doucumentForGame != null){

            // Any failure in parsing or setting text is caught and printed, so the dialog still
            // opens. Views set before the failure keep their new text.
            try {
                DocumentGameStatus documentGameStatus = GsonHelper.createGson().fromJson(doucumentForGame, DocumentGameStatus.class);
                tvTrust.setText(documentGameStatus.getTrust());
                tvWait.setText(documentGameStatus.getWait());
                tvUntest.setText(documentGameStatus.getUntest());
                tvOutDate.setText(documentGameStatus.getOutdate());
                tvVip.setText(documentGameStatus.getVip());
            }catch (Exception e){
                e.printStackTrace();
            }
        }



        // The builder creates the dialog only after the view is fully filled, so the texts are in
        // place when it first shows.
        builder.setView(view);
        return builder.create();
    }
}
