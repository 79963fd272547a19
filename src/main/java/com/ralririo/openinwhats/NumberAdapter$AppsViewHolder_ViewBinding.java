/*
 * Fills an AppsViewHolder's number text and its call and delete icons from the row view, failing
 * with the field's name if an id is missing or has the wrong type. unbind nulls the three fields
 * after clearing the target, so calling it twice throws IllegalStateException.
 */
package com.ralririo.openinwhats;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NumberAdapter$AppsViewHolder_ViewBinding implements Unbinder {
    private NumberAdapter.AppsViewHolder target;

    @UiThread
    public NumberAdapter$AppsViewHolder_ViewBinding(NumberAdapter.AppsViewHolder target, View source) {
        this.target = target;

        target.txt_number = Utils.findRequiredViewAsType(source, R.id.txt_number, "field 'txt_number'", TextView.class);
        target.btn_call = Utils.findRequiredViewAsType(source, R.id.btn_call, "field 'btn_call'", ImageView.class);
        target.btn_delete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btn_delete'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NumberAdapter.AppsViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txt_number = null;
        target.btn_call = null;
        target.btn_delete = null;
    }
}
