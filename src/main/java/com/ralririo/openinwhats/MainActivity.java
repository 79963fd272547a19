/*
 * Lets the user type a phone number next to a country-code picker and opens a WhatsApp chat for it
 * through the api.whatsapp.com send URL, keeping a history of numbers with the newest first. The
 * history is kept twice, in the numbers field and in the NumberAdapter's own items. Each change
 * edits both lists by the same position and then reports to MainPresenter, which loads the saved
 * list on start and hands it back through loadingSuccess. Popups built from Constants can appear
 * at launch and on the first back press, and onCreate adds a banner ad. The list methods catch and
 * drop exceptions, so a bad position can leave the two lists partly updated.
 */
package com.ralririo.openinwhats;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.hbb20.CountryCodePicker;
import com.ralririo.openinwhats.data.db.DatabaseHandler;
import com.ralririo.openinwhats.data.model.Number;
import com.ralririo.openinwhats.presenter.MainPresenter;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements MainPresenter.View {

    @BindView(R.id.ccp)
    CountryCodePicker ccp;
    @BindView(R.id.editText_carrierNumber)
    EditText edt_carrierNumber;
    @BindView(R.id.btn_open)
    Button btn_open;
    @BindView(R.id.rl_banner_ads)
    RelativeLayout rl_banner_ads;
    @BindView(R.id.rv_number)
    RecyclerView rv_number;
    @BindView(R.id.txt_empty)
    TextView txt_empty;
    private MainPresenter mainPresenter;
    private AdView mAdView;
    NumberAdapter adapter;
    /**
     * History in display order with index 0 newest; it must stay parallel to the adapter's items,
     * because positions reported by the adapter index into both lists.
     */
    ArrayList<Number> numbers = new ArrayList<>();
    DatabaseHandler db;
    /**
     * Set when the back-press popup is shown; after that a back press exits normally, so that
     * popup appears at most once per activity instance.
     */
    private boolean isShowPopupAds = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ButterKnife.bind(this);
        // Links the edit text to the picker so getFullNumberWithPlus can join the selected country
        // code to the typed digits.
        ccp.registerCarrierNumberEditText(edt_carrierNumber);

        btn_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNumberToCall = edt_carrierNumber.getText().toString();
                // An empty field does nothing: no chat is opened and nothing is saved.
                if (phoneNumberToCall == null || phoneNumberToCall.length() == 0) {
                    return;
                }

                // Sends the picker's full number with a plus sign; isAdd true records it in the
                // history before opening the chat.
                String number = ccp.getFullNumberWithPlus();
                openWhatsappConversation(number, true);
            }
        });

        // The banner is built in code and put into rl_banner_ads; its unit id comes from
        // Constants.banner, which must be set before this activity starts.
        mAdView = new AdView(this);
        mAdView.setAdUnitId(Constants.banner);
        mAdView.setAdSize(AdSize.BANNER);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        rl_banner_ads.addView(mAdView);

        adapter = new NumberAdapter();
        adapter.setItemClickListener(new NumberAdapter.ItemClickListener() {
            @Override
            public void onCallClick(Number number, int position) {
                MainActivity.this.onCallClick(number, position);
                openWhatsappConversation(number.getNumber(), false);
            }

            @Override
            public void onDeleteClick(Number number, int position) {
                MainActivity.this.onDeleteClick(number, position);
            }
        });
        rv_number.requestFocus();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rv_number.setLayoutManager(layoutManager);
        rv_number.setAdapter(adapter);


        // The presenter gets the activity as its view; onGetNumber loads the saved numbers and
        // delivers them through loadingSuccess, which replaces both lists.
        mainPresenter = new MainPresenter(this);
        mainPresenter.setView(this);
        mainPresenter.onGetNumber();

        showPopupAdsOpen();
    }

    private void openInWhats(String number) {
        String url = "https://api.whatsapp.com/send?phone=" + number;
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    private void showPopupAdsOpen() {
        // The launch popup shows only when Constants.linkOpen is non-empty and
        // Constants.interstitial is empty; interstitial must be non-null, since length() is called
        // on it.
        if (Constants.linkOpen == null || Constants.linkOpen.length() == 0 || Constants.interstitial.length() > 0 ) {
            return;
        }
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();

        // Inflates the popup_ads layout with no parent; the dialog supplies its window.
        final View dialogView = inflater.inflate(R.layout.popup_ads, null);
        SimpleDraweeView imgBackground1 = dialogView.findViewById(R.id.img_background1);
        SimpleDraweeView imgBackground2 = dialogView.findViewById(R.id.img_background2);
        SimpleDraweeView imgBackground3 = dialogView.findViewById(R.id.img_background3);
        SimpleDraweeView imgIcon = dialogView.findViewById(R.id.img_icon);
        TextView txtName = dialogView.findViewById(R.id.txt_name);
        TextView txtDes = dialogView.findViewById(R.id.txt_des);
        Button btnTryNow = dialogView.findViewById(R.id.btn_trynow);
        Button btnQuit = dialogView.findViewById(R.id.btn_quit);
        imgBackground1.setImageURI(Uri.parse(Constants.image1Open));
        imgBackground2.setImageURI(Uri.parse(Constants.image2Open));
        imgBackground3.setImageURI(Uri.parse(Constants.image3Open));
        imgIcon.setImageURI(Uri.parse(Constants.iconOpen));
        txtName.setText(Constants.titleOpen);
        txtDes.setText(Constants.desOpen);
        ImageView btnClose = dialogView.findViewById(R.id.btn_close);

        // The dialog is shown before the listeners are set and before it is sized, so the size
        // attributes below apply to a window that is already visible.
        dialogBuilder.setView(dialogView);
        final AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        // Try now opens linkOpen in whatever app handles the URI, then closes the popup.
        btnTryNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(Constants.linkOpen));
                startActivity(i);
                dialog.dismiss();
            }
        });

        btnQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The quit button is hidden in the launch popup, leaving Try now and the close icon as the
        // ways out; INVISIBLE keeps its space in the layout.
        btnQuit.setVisibility(View.INVISIBLE);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int displayWidth = displayMetrics.widthPixels;
        int displayHeight = displayMetrics.heightPixels;

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        // Sizes the dialog to the full display width and 70% of its height; for example, a
        // 1080x1920 display gives a 1080x1344 window.
        int dialogWindowWidth = (int) (displayWidth * 1f);
        int dialogWindowHeight = (int) (displayHeight * 0.7f);
        layoutParams.width = dialogWindowWidth;
        layoutParams.height = dialogWindowHeight;
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Back-press popup built from the Constants fields without the Open suffix. It sets
     * isShowPopupAds first, so the next back press closes the activity even if this popup was only
     * dismissed.
     */
    private void showPopupAds() {
        isShowPopupAds = true;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();

        final View dialogView = inflater.inflate(R.layout.popup_ads, null);
        SimpleDraweeView imgBackground1 = dialogView.findViewById(R.id.img_background1);
        SimpleDraweeView imgBackground2 = dialogView.findViewById(R.id.img_background2);
        SimpleDraweeView imgBackground3 = dialogView.findViewById(R.id.img_background3);
        SimpleDraweeView imgIcon = dialogView.findViewById(R.id.img_icon);
        TextView txtName = dialogView.findViewById(R.id.txt_name);
        TextView txtDes = dialogView.findViewById(R.id.txt_des);
        Button btnTryNow = dialogView.findViewById(R.id.btn_trynow);
        Button btnQuit = dialogView.findViewById(R.id.btn_quit);
        imgBackground1.setImageURI(Uri.parse(Constants.image1));
        imgBackground2.setImageURI(Uri.parse(Constants.image2));
        imgBackground3.setImageURI(Uri.parse(Constants.image3));
        imgIcon.setImageURI(Uri.parse(Constants.icon));
        txtName.setText(Constants.title);
        txtDes.setText(Constants.des);
        ImageView btnClose = dialogView.findViewById(R.id.btn_close);

        dialogBuilder.setView(dialogView);
        final AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        btnTryNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(Constants.link));
                startActivity(i);
                dialog.dismiss();
            }
        });

        // Quit here finishes the activity, while the launch popup's quit only dismisses.
        btnQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int displayWidth = displayMetrics.widthPixels;
        int displayHeight = displayMetrics.heightPixels;

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        int dialogWindowWidth = (int) (displayWidth * 1f);
        int dialogWindowHeight = (int) (displayHeight * 0.7f);
        layoutParams.width = dialogWindowWidth;
        layoutParams.height = dialogWindowHeight;
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Records the number only when isAdd is true and then hides the empty label; the chat is
     * attempted in both cases. Log.e writes the number to the log under tag a.
     */
    private void openWhatsappConversation(String number, boolean isAdd) {

        Log.e("a", number);
        Number number1 = new Number();
        number1.setNumber(number);
        if (isAdd) {
            addNumber(number1);
            txt_empty.setVisibility(View.INVISIBLE);
        }


        changeIntent(number);
    }


    /**
     * Opens the chat only when at least one installed activity resolves the VIEW intent for the
     * URL; with none, nothing happens and no message is shown.
     */
    private void changeIntent(String number) {
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        String url = "https://api.whatsapp.com/send?phone=" + number;
        sendIntent.setData(Uri.parse(url));

        PackageManager packageManager = this.getPackageManager();
        List activities = packageManager.queryIntentActivities(sendIntent, 0);
        boolean isIntentSafe = activities.size() > 0;

        if (isIntentSafe) {
            startActivity(sendIntent);
        }

    }

    /**
     * Searches the history by exact string match. A new number goes to the top of both lists and
     * is saved through the presenter. An existing one is moved to the top as if its row were
     * tapped; for example, re-entering the entry at index 3 calls onCallClick with 3.
     */
    private void addNumber(Number number) {
        int index = -1;
        for (int i = 0; i < numbers.size(); i++) {
            if (numbers.get(i).getNumber().equals(number.getNumber())) {
                index = i;
                break;
            }
        }

        try {
            if (index == -1) {
                numbers.add(0, number);
                adapter.addItem(number);

                mainPresenter.onAddNumber(number);
                adapter.notifyItemInserted(0);
                adapter.notifyDataSetChanged();
            } else {
                onCallClick(number, index);
            }

        } catch (Exception e) {

        }
    }

    /**
     * Moves the entry at position to the front of both lists and reports the call to the
     * presenter; position 0 is already first, so the method returns without reporting.
     */
    public void onCallClick(Number number, int position) {
        if (position == 0) {
            return;
        }
        try {
            numbers.remove(position);
            adapter.removeItem(position);
            adapter.notifyItemRemoved(position);
            adapter.notifyItemRangeChanged(position, numbers.size());
            numbers.add(0, number);
            adapter.addItem(0, number);
            adapter.notifyItemInserted(0);
            adapter.notifyDataSetChanged();

            mainPresenter.onCallNumber(number);
        } catch (Exception e) {

        }
    }

    /**
     * Removes the entry at position from both lists, tells the presenter, and shows the empty
     * label once no numbers remain.
     */
    public void onDeleteClick(Number number, int position) {
        try {
            numbers.remove(position);
            adapter.removeItem(position);
            adapter.notifyItemRemoved(position);
            adapter.notifyItemRangeChanged(position, numbers.size());
            mainPresenter.onDeleteNumber(number);
            if (numbers.size() == 0) {
                txt_empty.setVisibility(View.VISIBLE);
            } else {
                txt_empty.setVisibility(View.INVISIBLE);
            }
            mainPresenter.onDeleteNumber(number);

        } catch (Exception e) {

        }
    }


    @Override
    public void loadingSuccess(List<Number> numberList) {
        // Both lists are filled from the same loaded list; numberList must not be null, because
        // addAll runs before the null check.
        numbers.clear();
        numbers.addAll(numberList);
        if (numberList == null || numberList.size() == 0) {
            txt_empty.setVisibility(View.VISIBLE);
        } else {
            txt_empty.setVisibility(View.INVISIBLE);
        }
        // setItems copies the entries into the adapter's own list, so later edits to numbers reach
        // the adapter only through the explicit adapter calls.
        adapter.setItems(numberList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public Context context() {
        return null;
    }

    @Override
    public void onBackPressed() {
        // The first back press with a non-empty Constants.link shows the popup instead of leaving;
        // a later back press, or an empty link, exits normally.
        if (isShowPopupAds) {
            super.onBackPressed();
        } else {
            if (Constants.link == null || Constants.link.length() <= 0) {
                super.onBackPressed();
            } else {
                showPopupAds();
            }
        }
    }
}
