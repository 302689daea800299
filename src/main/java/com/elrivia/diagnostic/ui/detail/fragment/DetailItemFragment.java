/*
 * Fragment listing an item's detail blocks for the "threadId" extra of the host activity's intent.
 * The presenter is created and attached in onCreate, and the load starts in onCreateView. Its
 * callbacks fill the adapter and pass game info to the host, which must implement
 * GameInfoListener. The flag action shows a login dialog to logged-out users. For logged-in users
 * it opens a report dialog whose text is sent through presenter.submitComment against the loaded
 * game's first post id. Presenter callbacks report status through toasts, an error dialog, or by
 * finishing the activity.
 */
package com.elrivia.diagnostic.ui.detail.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elrivia.diagnostic.App;
import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.DetailItemKeyValue;
import com.elrivia.diagnostic.network.response.BlockDetailItemResponse;
import com.elrivia.diagnostic.network.response.DetailItemResponse;
import com.elrivia.diagnostic.ui.detail.DetailItemView;
import com.elrivia.diagnostic.ui.detail.presenter.ItemDetailPresenter;
import com.elrivia.diagnostic.ui.dialog.DocumentGameStatusDialog;
import com.elrivia.diagnostic.ui.home.gamebygenre.GameByGenreActivity;
import com.elrivia.diagnostic.ui.login.LoginDialogFragment;
import com.elrivia.diagnostic.widget.dialog.DialogHelper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

public class DetailItemFragment extends Fragment implements DetailItemView {
    private GameInfoListener listener;
    private Unbinder unbinder;
    @BindView(R.id.rcvList)
    RecyclerView rcvList;

    private ItemDetailPresenter presenter;
    private DetailListItemAdapter adapter;
    /**
     * Null until showGameInfo delivers it; reportGame reads it when the dialog is confirmed.
     */
    private DetailItemResponse.GameInfo gameInfo;


    @Override
    public void showBlocks(List<BlockDetailItemResponse> detailItemResponses) {
        // Needs the adapter created in onCreateView.
        adapter.setItems(detailItemResponses);
    }


    @Override
    public void showGameInfo(DetailItemResponse.GameInfo gameInfo) {
        this.gameInfo = gameInfo;
        if (gameInfo != null) {
            if (listener != null) {
                listener.onGameInfoLoaded(gameInfo);
            }
        }

    }


    @Override
    public void showEmptyState() {
        // The rcvList check skips the toast once the view is unbound.
        if (rcvList != null)
            Toast.makeText(getContext(), getResources().getString(R.string.txt_pl_try_again), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showCommentSent() {
        if (rcvList != null)
            Toast.makeText(getContext(), getResources().getString(R.string.please_wait), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showCommentFailed() {
        // Shows an error dialog and finishes the host activity.
        DialogHelper.showError(getContext());
        getActivity().finish();
    }



    @Override
    public void hideLoading() {
        // When the view exists, shows the report-success string rather than hiding any progress
        // view.
        if (rcvList != null)
            Toast.makeText(getContext(), getResources().getString(R.string.report_succes), Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement GameInfoListener throws at once.
        if (context instanceof GameInfoListener) {
            listener = (GameInfoListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter lives for the whole fragment instance and stays attached across view
        // re-creation until onDetach.
        presenter = new ItemDetailPresenter();
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_detail_item_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        rcvList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Keeps up to 20 off-screen item views bound rather than rebinding them on scroll back.
        rcvList.setItemViewCacheSize(20);
        adapter = new DetailListItemAdapter(new DetailListItemAdapter.DetailItemListener() {

            @Override
            public void onMoreClicked() {
                DocumentGameStatusDialog dialog = new DocumentGameStatusDialog();
                dialog.show(getChildFragmentManager(), "DocumentGameStatusDialog");
            }

            @Override
            public void onLinkClicked(DetailItemKeyValue item) {
                // The label, value, slug and key of the tapped entry are passed on to open the
                // matching list.
                GameByGenreActivity.launch(item.getLabel(), getContext(), item.getValue(), item.getSLug(), item.getKey());
            }

            @Override
            public void onFlagReportClicked() {
                try {

                    // Logged-out users see the login dialog, and its success callback does
                    // nothing, so the report must be started again after login.
                    if (App.getToken().trim().length() == 0) {
                        LoginDialogFragment.showLoginDialog((AppCompatActivity) getContext(), new LoginDialogFragment.LoginSuccessListener() {
                            @Override
                            public void onLoginSuccess() {
                            }
                        });
                        return;
                    } else {
                        // A missing or non-numeric "threadId" throws here; the catch below logs it
                        // and no dialog opens.
                        reportGame(Integer.parseInt(getActivity().getIntent().getStringExtra("threadId")));
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        rcvList.setAdapter(adapter);
        // The same extra is passed as a raw string to start loading.
        presenter.loadItemDetail(getActivity().getIntent().getStringExtra("threadId"));
        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // The presenter is detached, the host reference dropped and the views unbound, so nothing
        // reaches the views after detach.
        presenter.detachView();
        listener = null;
        unbinder.unbind();
    }

    public interface GameInfoListener {
        void onGameInfoLoaded(DetailItemResponse.GameInfo itemInfo);
    }

    public void reportGame(int itemId) {

        // report_game
        final View viewreport = LayoutInflater.from(DetailItemFragment.this.getContext()).inflate(R.layout.item_view_report_game, null);
        final MaterialDialog.Builder ssweetAlert = new MaterialDialog.Builder(getContext());
        ssweetAlert.backgroundColorRes(R.color.bg_item);
        ssweetAlert.customView(viewreport, false);
        ssweetAlert.titleColorRes(R.color.whiteCl);
        ssweetAlert.contentColorRes(R.color.whiteCl);
        ssweetAlert.customView(viewreport, false);
        ssweetAlert.positiveText(getString(R.string.txt_create));
        ssweetAlert.negativeText(getString(R.string.cancel));
        ssweetAlert.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog sweetAlertDialog, DialogAction confirmAction) {
                try {
                    {
                        // If no reason is checked or gameInfo is not loaded yet, this block
                        // throws, the exception is logged, nothing is sent, and a try-again toast
                        // is shown.
                        TextView editTextTextPersonName = viewreport.findViewById(R.id.editTextTextPersonName);
                        RadioGroup group1 = viewreport.findViewById(R.id.groupReson);
                        int groupOfTwoRadioButtons = group1.getCheckedRadioButtonId();
                        RadioButton checkedRadioButton = viewreport.findViewById(groupOfTwoRadioButtons);
                        // The report text is the typed note, a dash, then the checked option's
                        // label: note "abc" with option "X" gives "abc-X".
                        presenter.submitComment(String.valueOf(gameInfo.getFirstPostId()), editTextTextPersonName.getText().toString() + "-" + checkedRadioButton.getText());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showEmptyState();
                }

            }
        });
        // Cancel does nothing beyond the dialog's own dismissal.
        ssweetAlert.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog sweetAlertDialog, DialogAction confirmAction) {

            }
        });
        ssweetAlert.show();
    }

}
