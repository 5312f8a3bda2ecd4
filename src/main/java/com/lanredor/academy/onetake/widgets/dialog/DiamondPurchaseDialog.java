/*
 * Shows a full-screen dialog listing diamond purchase packages taken from the app-wide entity
 * list; tapping one closes this dialog and opens a payment options dialog for that package.
 * build() must run before show() or dismiss(), because it creates the Dialog, sizes its window and
 * then lets initView wire the list and click handlers. The payment dialog is created on the first
 * selection and reused after that, receiving the screen size given to the constructor. A tap on
 * the root view outside the handled children dismisses the dialog.
 */
package com.lanredor.academy.onetake.widgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lanredor.academy.onetake.App;
import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.support.debug.LogUtil;
import com.lanredor.academy.onetake.ui.adapter.entities.DiamondPurchaseEntity;
import com.lanredor.academy.onetake.ui.adapter.holder.reconstruction.NormalBaseAdapter;
import com.lanredor.academy.onetake.ui.adapter.purchase.DiamondPurchaseAdapter;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

public class DiamondPurchaseDialog {

    private final static String TAG = DiamondPurchaseDialog.class.toString();

    /**
     * Kept as an Activity because the payment dialog's constructor takes an Activity, while
     * inflation and the adapter use it as a plain Context.
     */
    private Activity mContext;
    private Dialog dialog;
    private Display display;
    private AvenirNextRegularTextView app_message_anrtv;
    private View app_message_ll;

    CardView diamond_purchase_parent_cv;
    RecyclerView diamond_purchase_rv;
    DiamondPurchaseAdapter mDiamondPurchaseAdapter;
    /**
     * These sizes are not used for layout here; they are only forwarded to the
     * PaymentOptionsDialog.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Null until the first item click; after that the same instance is shown again for each later
     * selection.
     */
    PaymentOptionsDialog mPaymentOptionsDialog;

    public DiamondPurchaseDialog(final Activity context, final int screenWidth, final int screenHeight) {
        this.mContext = context;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        // The default display is cached so build() can read the screen size in pixels.
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public DiamondPurchaseDialog build() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_diamond_purchase, null);
        Point size = new Point();
        display.getSize(size);
        LogUtil.d(TAG, String.format("point : %s  , width : %s ", size, display.getWidth()));
        // Making the minimum width equal to the display width stops the inflated content from
        // shrinking to wrap its children.
        view.setMinimumWidth(size.x);
        // Each call to build() creates a new Dialog and replaces the field, so show() and
        // dismiss() act on the latest one.
        dialog = new Dialog(getContext(), R.style.DiamondPurchaseDialogStyle);
        dialog.setContentView(view);
        app_message_ll = view.findViewById(R.id.app_message_ll);
        app_message_anrtv = (AvenirNextRegularTextView) view.findViewById(R.id.app_message_anrtv);
        // The message bar starts hidden, and the dismiss listener stops any running animation and
        // hides it again, so every showing starts without it.
        app_message_ll.setVisibility(View.GONE);
        dialog.setOnDismissListener(dialog -> {
            app_message_ll.clearAnimation();
            app_message_ll.setVisibility(View.GONE);
        });
        Window dialogWindow = dialog.getWindow();
        // getWindow() may return null, so sizing and flags are applied only when a window exists.
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // MATCH_PARENT in both directions makes the window cover the screen, so the root
            // view's dismiss-on-tap area fills the whole screen.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            LogUtil.d(TAG, String.format("display.getHeight() : %s  , display.getWidth() : %s ", display.getHeight(), display.getWidth()));
            dialogWindow.setAttributes(lp);
            // FLAG_FULLSCREEN hides the status bar and is set only on API 19 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager
                        .LayoutParams.FLAG_FULLSCREEN);
            }
        }
        initView(view);
        return this;
    }

    private void initView(final View rootView) {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        diamond_purchase_parent_cv = (CardView) rootView.findViewById(R.id.diamond_purchase_parent_cv);
        diamond_purchase_rv = (RecyclerView) rootView.findViewById(R.id.diamond_purchase_rv);

        // The adapter and the click handler below both read the same shared list, and the handler
        // looks up the tapped position in it, so the list must not change between binding and the
        // click.
        mDiamondPurchaseAdapter = new DiamondPurchaseAdapter(getContext(), App.getAppInstance().mDiamondPurchaseEntities);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        diamond_purchase_rv.setAdapter(mDiamondPurchaseAdapter);
        diamond_purchase_rv.setLayoutManager(layoutManager);

        mDiamondPurchaseAdapter.setOnItemClickListener(new NormalBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Dismissing first means only the payment dialog is on screen when it opens.
                dismiss();
                DiamondPurchaseEntity mDiamondPurchaseEntity = App.getAppInstance().mDiamondPurchaseEntities.get
                        (position);
                showPaymentOptionsDialog(mDiamondPurchaseEntity);
            }


        });
    }

    private void showPaymentOptionsDialog(DiamondPurchaseEntity mDiamondPurchaseEntity) {
        initPaymentOptionsDialog();
        // refreshView binds the chosen package each time before showing, so the reused dialog
        // always reflects the latest selection.
        mPaymentOptionsDialog.refreshView(mDiamondPurchaseEntity).show();
    }

    private void initPaymentOptionsDialog() {
        // Guard makes creation happen once; later calls keep the existing dialog.
        if (mPaymentOptionsDialog != null) {
            return;
        }
        mPaymentOptionsDialog = new PaymentOptionsDialog(getActivity(), screenWidth, screenHeight).build();
    }


    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private Activity getActivity() {
        return mContext;
    }

    private Context getContext() {
        return mContext;
    }

    public void release() {

    }
}
