/*
 * Collects title, message and up to three buttons into one DefaultDialog, which is built as soon
 * as the builder is constructed, instead of into AlertDialog.Builder's own state. Each setter
 * writes straight into that dialog and returns the builder for chaining. create() hands back that
 * same instance, so calls made after create() still change the dialog already returned.
 */
package com.zenvinor.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class DefaultDialogBuilder extends AlertDialog.Builder {
    private DefaultDialog md;
    private Context context;

    public DefaultDialogBuilder(Context context,int type) {
        super(context);
        md = new DefaultDialog(context,type);
        this.context = context;
        // Taps outside the dialog do not close it; callers can still change this through
        // getDefaultDialog().
        md.setCanceledOnTouchOutside(false);
    }

    /**
     * Hides the second and third buttons, so only the one set through setPositiveButton remains.
     */
    public void setButton1Visible() {
        md.getButton2().setVisibility(View.GONE);
        md.getButton3().setVisibility(View.GONE);
    }

    @Override
    public DefaultDialogBuilder setMessage(int messageId) {
        // Resource ids are resolved with the context kept at construction.
        md.setMessage(context.getResources().getString(messageId));
        return this;
    }

    @Override
    public DefaultDialogBuilder setMessage(CharSequence message) {
        md.setMessage(message);
        return this;
    }

    @Override
    public DefaultDialogBuilder setTitle(int titleId) {
        md.setTitle(context.getResources().getString(titleId));
        return this;
    }

    @Override
    public DefaultDialogBuilder setTitle(CharSequence text) {
        md.setTitle(text);
        return this;
    }

    @Override
    public DefaultDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        // Positive maps to the dialog's first button, neutral to the second and negative to the
        // third.
        md.setButton(context.getResources().getString(textId), listener);
        return this;
    }

    @Override
    public DefaultDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        md.setButton(text, listener);
        return this;
    }

    @Override
    public DefaultDialogBuilder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
        md.setButton2(context.getResources().getString(textId), listener);
        return this;
    }

    @Override
    public DefaultDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        md.setButton2(text, listener);
        return this;
    }

    @Override
    public DefaultDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        md.setButton3(context.getResources().getString(textId), listener);
        return this;
    }

    @Override
    public DefaultDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        md.setButton3(text, listener);
        return this;
    }

    @Override
    public DefaultDialog create() {
        return md;
    }

    public DefaultDialog getDefaultDialog() {
        return md;
    }

    /**
     * Dismisses the dialog held by this builder, whether or not create() was called.
     */
    public void cancle(){
    	if(md!=null){
    		md.dismiss();
    	}
    }
}
