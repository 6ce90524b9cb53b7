/*
 * Shows a modal message with a confirm button that runs a listener supplied by the caller and a
 * cancel button that only dismisses. The four-argument constructor records the context, a type
 * code, the message text and the listener. onCreate then picks the button labels from the type,
 * inflates dialog_custom_layout and wires both buttons. The nested Builder only collects title,
 * message, button text and DialogInterface listeners through chained setters, and nothing in this
 * class reads them back.
 */
package com.selsarel.dmapp.view.msgdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selsarel.dmapp.R;

/**
 * 自定义Dialog
 */
public class CustomDialog extends Dialog {
    /**
     * Only the four-argument constructor fills context, type, waringContent and onClickListener;
     * onCreate needs context for the inflater, so that constructor is the one to use with this
     * onCreate.
     */
    private Context context;
    private String waringContent;
    private View.OnClickListener onClickListener;
    private int type;
    /**
     * Type codes passed to the constructor; onCreate switches on them to choose the button labels,
     * and any other value falls to the default branch.
     */
    public static final int WARING = 0;
    public static final int ERROR = 1;
    public static final int POINT = 2;
    public static final int EDIT = 3;//编辑模式的时候
    public CustomDialog(final Context context, int theme) {
        super(context, theme);
    }

    public CustomDialog(Context context) {
        super(context);
    }

    //在各个界面调用不同的构造函数
    public CustomDialog(final Context context, int type, String waringContent,
                        View.OnClickListener onClickListener) {
        super(context);
        this.context=context;
        this.type=type;
        this.waringContent = waringContent;
        this.onClickListener=onClickListener;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Left label goes on the confirm button, right label on the cancel button.
        String txtLeft="";
        String txtReight="";
        // Every branch, default included, assigns the same confirm and cancel pair, so the type
        // does not change what is shown; a type that needs other labels only needs its own case
        // here.
        switch (type){
            case WARING:
                txtLeft="确定";
                txtReight="取消";
                break;
            case ERROR:
                txtLeft="确定";
                txtReight="取消";
                break;
            case POINT:
                txtLeft="确定";
                txtReight="取消";
                break;
            case EDIT:
                txtLeft="确定";
                txtReight="取消";
                break;
            default:
                txtLeft="确定";
                txtReight="取消";
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        CustomDialog customDialog = new CustomDialog(context);
        // Taps outside the window do not close the dialog.
        this.setCanceledOnTouchOutside(false);
        // Inflated with no parent; the resulting view becomes the whole dialog content.
        View layout = inflater.inflate(R.layout.dialog_custom_layout, null);
        this.setContentView(layout);

        final TextView dialog_message = (TextView) layout
                .findViewById(R.id.id_dialog_message);
        dialog_message.setText(waringContent);

        Button dialog_positiveButton = (Button) layout
                .findViewById(R.id.id_dialog_positiveButton);
        dialog_positiveButton.setText(txtLeft);
        // The caller's listener is attached as given and the dialog does not dismiss itself on
        // confirm, so the listener must close it if it should close.
        dialog_positiveButton.setOnClickListener(onClickListener);

        Button dialog_negativeButton = (Button) layout
                .findViewById(R.id.id_dialog_negativeButton);
        dialog_negativeButton.setText(txtReight);
        // Cancel only dismisses and reports nothing back to the caller.
        dialog_negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /*
     * 用于自定义以后使用的自定义Dialog对话框
	 */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private View contentView;


        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private int imageView;

        /**
         * The positive label given here is replaced if a setPositiveButton overload is called
         * later.
         */
        public Builder(Context context, String positiveButtonText) {
            this.context = context;
            this.positiveButtonText = positiveButtonText;
        }

        public Builder setImageView(int imageView){
            this.imageView=imageView;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Int overloads resolve a string resource through context.getText and cast the result to
         * String, so the resource text must be a plain string.
         */
        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Each button setter stores label and listener together, so a later call for the same
         * button replaces both.
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

    }
}
