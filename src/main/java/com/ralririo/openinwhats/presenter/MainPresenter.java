package com.ralririo.openinwhats.presenter;

import android.content.Context;

import com.ralririo.openinwhats.data.db.DatabaseHandler;
import com.ralririo.openinwhats.data.model.Number;

import java.util.List;

/**
 * Keeps the recent-number store in step with the main screen.
 */
public class MainPresenter {
    private final DatabaseHandler db;
    private View view;

    public MainPresenter(Context context) {
        db = new DatabaseHandler(context);
    }

    public void setView(View view) {
        this.view = view;
    }

    public void onGetNumber() {
        view.loadingSuccess(db.getAllNumbers());
    }

    public void onAddNumber(Number number) {
        db.addNumber(number);
    }

    /**
     * Moves a stored number to the top by writing it again.
     */
    public void onCallNumber(Number number) {
        db.deleteNumber(number);
        db.addNumber(number);
    }

    public void onDeleteNumber(Number number) {
        db.deleteNumber(number);
    }

    public interface View {
        void loadingSuccess(List<Number> numberList);

        Context context();
    }
}
