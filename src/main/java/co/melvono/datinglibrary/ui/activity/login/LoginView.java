/*
 * Plain RelativeLayout subclass used as the login layout's root; LoginFragment casts the inflated
 * view to it, and XML inflation uses the two-argument constructor.
 */
package co.melvono.datinglibrary.ui.activity.login;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class LoginView extends RelativeLayout {

  public LoginView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public LoginView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
