/*
 * Holds the login layout's fifteen views as public final fields and offers the static inflate and
 * bind entry points for R.layout.activity_login. Every inflate overload ends in
 * ViewDataBinding.inflateInternal. Every bind overload resolves the binding for a view already
 * built from that layout. A concrete subclass locates the views and passes them to the constructor
 * in its parameter order.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pt.dorririx.zsposmobile.R;

/**
 * Base type of the login screen's binding; the fields hold the views of activity_login by id.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnDemoMode;

  /**
   * Each of the four TextInputEditText fields sits beside a TextInputLayout field whose name ends
   * in Container.
   */
  @NonNull
  public final TextInputEditText contrib;

  @NonNull
  public final TextInputLayout contribuinteContainer;

  @NonNull
  public final ScrollView loginForm;

  @NonNull
  public final TextView logintitle;

  @NonNull
  public final TextInputEditText loja;

  @NonNull
  public final TextInputLayout lojaContainer;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextInputLayout passwordContainer;

  /**
   * This is the view whose id is root; the outermost view of the layout is what getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatButton signInButton;

  /**
   * A ComposeView hosts Jetpack Compose content inside this View-based layout.
   */
  @NonNull
  public final ComposeView syncComposeView;

  @NonNull
  public final ImageView title;

  @NonNull
  public final TextInputEditText user;

  @NonNull
  public final TextInputLayout userContainer;

  /**
   * Assignments follow parameter order, so a subclass must pass its views in exactly this order.
   * Swapping the two AppCompatButton arguments would still compile and would put each button in
   * the other's field.
   */
  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatButton btnDemoMode, TextInputEditText contrib, TextInputLayout contribuinteContainer, ScrollView loginForm, TextView logintitle, TextInputEditText loja, TextInputLayout lojaContainer, TextInputEditText password, TextInputLayout passwordContainer, ConstraintLayout root, AppCompatButton signInButton, ComposeView syncComposeView, ImageView title, TextInputEditText user, TextInputLayout userContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDemoMode = btnDemoMode;
    this.contrib = contrib;
    this.contribuinteContainer = contribuinteContainer;
    this.loginForm = loginForm;
    this.logintitle = logintitle;
    this.loja = loja;
    this.lojaContainer = lojaContainer;
    this.password = password;
    this.passwordContainer = passwordContainer;
    this.root = root;
    this.signInButton = signInButton;
    this.syncComposeView = syncComposeView;
    this.title = title;
    this.user = user;
    this.userContainer = userContainer;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil's default component is null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This is the explicit-component variant; the other three-argument overload forwards here.
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with a null parent and attachToRoot false, so the caller must place
    // getRoot() in a hierarchy, for example with setContentView.
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
  }

  public static ActivityLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view built from activity_login.
    return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
  }
}
