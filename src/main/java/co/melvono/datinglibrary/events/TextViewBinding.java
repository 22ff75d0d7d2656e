/*
 * Binds a String to a TextView in both directions: setValue writes the text, and observe emits it
 * as it changes.
 */
package co.melvono.datinglibrary.events;

import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;

import rx.Observable;
import rx.functions.Func1;

public class TextViewBinding implements ValueBinding<String> {
    private final TextView textView;

    public TextViewBinding(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void setValue(String val) {
        // Skipping equal text avoids a redundant change emission, so a value observed and then
        // written back does not loop.
        if (!textView.getText().toString().equals(val)) {
            textView.setText(val);
        }
    }

    @Override
    public Observable<String> observe() {
        // textChanges emits the current text on subscription and then on each change; toString
        // turns each CharSequence into a String.
        return RxTextView.textChanges(textView).map(new Func1<CharSequence, String>() {
            @Override
            public String call(CharSequence charSequence) {
                return charSequence.toString();
            }
        });
    }
}
