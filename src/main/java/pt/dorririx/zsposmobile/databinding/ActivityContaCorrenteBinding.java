package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;

import pt.dorririx.zsposmobile.R;

/**
 * Shared base type for the default and sw600dp-land bindings of the customer current-account screen.
 */
public abstract class ActivityContaCorrenteBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnContaGlobal;

  @NonNull
  public final AppCompatButton btnOK;

  @NonNull
  public final AppCompatButton btnPrint;

  @NonNull
  public final TextView clienteNIFValue;

  @NonNull
  public final TextView clienteNomeValue;

  @NonNull
  public final IncludeCardLoaderBinding included;

  @NonNull
  public final MaterialToolbar materialToolbar;

  @NonNull
  public final AppCompatSpinner spinnerToolbar;

  @NonNull
  public final ViewPager2 viewPager;

  protected ActivityContaCorrenteBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatButton btnCancel, AppCompatButton btnContaGlobal, AppCompatButton btnOK, AppCompatButton btnPrint, TextView clienteNIFValue, TextView clienteNomeValue, IncludeCardLoaderBinding included, MaterialToolbar materialToolbar, AppCompatSpinner spinnerToolbar, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnContaGlobal = btnContaGlobal;
    this.btnOK = btnOK;
    this.btnPrint = btnPrint;
    this.clienteNIFValue = clienteNIFValue;
    this.clienteNomeValue = clienteNomeValue;
    this.included = included;
    this.materialToolbar = materialToolbar;
    this.spinnerToolbar = spinnerToolbar;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivityContaCorrenteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityContaCorrenteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityContaCorrenteBinding>inflateInternal(inflater, R.layout.activity_conta_corrente, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityContaCorrenteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityContaCorrenteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityContaCorrenteBinding>inflateInternal(inflater, R.layout.activity_conta_corrente, null, false, component);
  }

  public static ActivityContaCorrenteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityContaCorrenteBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityContaCorrenteBinding)bind(component, view, R.layout.activity_conta_corrente);
  }
}
