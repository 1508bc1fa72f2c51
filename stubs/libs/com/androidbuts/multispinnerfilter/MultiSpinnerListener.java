/* Stand-in for the multispinnerfilter library (not served by any registry here): told the whole
   item list, with the selected flags set, when the user confirms the dialog. */
package com.androidbuts.multispinnerfilter;

import java.util.List;

public interface MultiSpinnerListener {
    void onItemsSelected(List<KeyPairBoolData> items);
}
