/* Stand-in for the multispinnerfilter library (not served by any registry here): a text view
   showing the selected names joined by ", " (or its hint, else "Select"). A tap opens a dialog
   with a search box over a list of checkable names; OK sets the selected flags and calls the
   listener with the whole list. */
package com.androidbuts.multispinnerfilter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

public class MultiSpinnerSearch extends AppCompatTextView {
    private List<KeyPairBoolData> items = new ArrayList<>();
    private MultiSpinnerListener listener;
    private final CharSequence emptyText;

    public MultiSpinnerSearch(Context context) {
        this(context, null);
    }

    public MultiSpinnerSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        emptyText = getHint() != null ? getHint() : "Select";
        setOnClickListener(v -> showDialog());
        showSelection();
    }

    public void setItems(List<KeyPairBoolData> items, MultiSpinnerListener listener) {
        this.items = items;
        this.listener = listener;
        showSelection();
    }

    private static String nameOf(KeyPairBoolData item) {
        return item.getName() == null ? "" : item.getName();
    }

    private void showSelection() {
        StringBuilder text = new StringBuilder();
        for (KeyPairBoolData item : items) {
            if (item.isSelected()) {
                if (text.length() > 0) {
                    text.append(", ");
                }
                text.append(nameOf(item));
            }
        }
        setText(text.length() > 0 ? text : emptyText);
    }

    private void showDialog() {
        Context context = getContext();
        final boolean[] checked = new boolean[items.size()];
        for (int i = 0; i < checked.length; i++) {
            checked[i] = items.get(i).isSelected();
        }
        // Positions of the items that match the search text, in list order.
        final List<Integer> shown = new ArrayList<>();

        final EditText search = new EditText(context);
        search.setHint("Search");
        search.setSingleLine(true);
        final ListView list = new ListView(context);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setOnItemClickListener((parent, view, position, id) ->
                checked[shown.get(position)] = list.isItemChecked(position));

        final Runnable filter = () -> {
            String query = search.getText().toString().toLowerCase();
            shown.clear();
            List<String> names = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                String name = nameOf(items.get(i));
                if (name.toLowerCase().contains(query)) {
                    shown.add(i);
                    names.add(name);
                }
            }
            list.setAdapter(new ArrayAdapter<>(context,
                    android.R.layout.simple_list_item_multiple_choice, names));
            for (int p = 0; p < shown.size(); p++) {
                list.setItemChecked(p, checked[shown.get(p)]);
            }
        };
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter.run();
            }
        });
        filter.run();

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(search);
        content.addView(list);

        new AlertDialog.Builder(context)
                .setTitle(emptyText)
                .setView(content)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    for (int i = 0; i < checked.length; i++) {
                        items.get(i).setSelected(checked[i]);
                    }
                    showSelection();
                    if (listener != null) {
                        listener.onItemsSelected(items);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
