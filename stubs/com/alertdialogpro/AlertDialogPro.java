/*
 * Stand-in for the AlertDialogPro library, which no registry here serves: a framework AlertDialog
 * with only the builder members this app calls.
 */
package com.alertdialogpro;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class AlertDialogPro extends AlertDialog {

  protected AlertDialogPro(Context context) {
    super(context);
  }

  public static class Builder {
    private final AlertDialogPro dialog;

    public Builder(Context context) {
      dialog = new AlertDialogPro(context);
    }

    public Builder setTitle(CharSequence title) {
      dialog.setTitle(title);
      return this;
    }

    public Builder setMessage(CharSequence message) {
      dialog.setMessage(message);
      return this;
    }

    public Builder setView(View view) {
      dialog.setView(view);
      return this;
    }

    public Builder setView(int layout) {
      return setView(LayoutInflater.from(dialog.getContext()).inflate(layout, null));
    }

    public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
      dialog.setButton(BUTTON_POSITIVE, text, listener);
      return this;
    }

    public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
      dialog.setButton(BUTTON_NEGATIVE, text, listener);
      return this;
    }

    /** A single-choice list; a tap checks the row and tells the listener its position. */
    public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, OnClickListener listener) {
      ListView list = new ListView(dialog.getContext());
      list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
      list.setAdapter(new ArrayAdapter<>(dialog.getContext(), android.R.layout.simple_list_item_single_choice, items));
      list.setItemChecked(checkedItem, true);
      list.setOnItemClickListener((parent, view, position, id) -> listener.onClick(dialog, position));
      // The list becomes the dialog's custom view, so a later setView call replaces it.
      return setView(list);
    }

    public Builder setCancelable(boolean cancelable) {
      dialog.setCancelable(cancelable);
      return this;
    }

    /**
     * This returns the one dialog made in the constructor, unlike AlertDialog.Builder, which
     * builds a new dialog on each create call.
     */
    public AlertDialogPro create() {
      return dialog;
    }

    public AlertDialogPro show() {
      dialog.show();
      return dialog;
    }
  }
}
