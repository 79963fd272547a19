/*
 * Fills MainActivity's six view fields by id from a source view, using the window's decor view
 * when none is given, and clears them on unbind. Utils.findRequiredViewAsType fails if a view is
 * missing or has the wrong type, and its message names the field. unbind clears the target
 * reference first, so a second call throws IllegalStateException.
 */
package com.ralririo.openinwhats;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // With no source given, the lookups search the whole window, so setContentView must
        // already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.ccp = Utils.findRequiredViewAsType(source, R.id.ccp, "field 'ccp'", CountryCodePicker.class);
        target.edt_carrierNumber = Utils.findRequiredViewAsType(source, R.id.editText_carrierNumber, "field 'edt_carrierNumber'", EditText.class);
        target.btn_open = Utils.findRequiredViewAsType(source, R.id.btn_open, "field 'btn_open'", Button.class);
        target.rl_banner_ads = Utils.findRequiredViewAsType(source, R.id.rl_banner_ads, "field 'rl_banner_ads'", RelativeLayout.class);
        target.rv_number = Utils.findRequiredViewAsType(source, R.id.rv_number, "field 'rv_number'", RecyclerView.class);
        target.txt_empty = Utils.findRequiredViewAsType(source, R.id.txt_empty, "field 'txt_empty'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ccp = null;
        target.edt_carrierNumber = null;
        target.btn_open = null;
        target.rl_banner_ads = null;
        target.rv_number = null;
        target.txt_empty = null;
    }
}
