/*
 * Declares the views of the number picker layout as public final fields. These are the digit
 * buttons btn0 to btn9, the cancel, clear, delete, dot, OK and btnsignal buttons, and three
 * TextViews for the title, the subtitle and txtInputNumber. A subclass passes the views into the
 * protected constructor. The static inflate and bind methods go through ViewDataBinding, which
 * creates the concrete binding for R.layout.number_picker_layout and returns it under this type.
 * The overloads without a component supply DataBindingUtil.getDefaultComponent().
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import pt.dorririx.zsposmobile.R;

/**
 * Base type of the number picker dialog's binding; the fields hold the keypad's views by id.
 */
public abstract class NumberPickerLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btn0;

  @NonNull
  public final AppCompatButton btn1;

  @NonNull
  public final AppCompatButton btn2;

  @NonNull
  public final AppCompatButton btn3;

  @NonNull
  public final AppCompatButton btn4;

  @NonNull
  public final AppCompatButton btn5;

  @NonNull
  public final AppCompatButton btn6;

  @NonNull
  public final AppCompatButton btn7;

  @NonNull
  public final AppCompatButton btn8;

  @NonNull
  public final AppCompatButton btn9;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnClear;

  @NonNull
  public final AppCompatButton btnDel;

  @NonNull
  public final AppCompatButton btnDot;

  @NonNull
  public final AppCompatButton btnOk;

  @NonNull
  public final AppCompatButton btnsignal;

  @NonNull
  public final TextView numberPickerSubTitle;

  @NonNull
  public final TextView numberPickerTitle;

  @NonNull
  public final TextView txtInputNumber;

  /**
   * _localFieldCount is forwarded to ViewDataBinding as the number of observed fields. The views
   * are then stored in parameter order, so a subclass must pass each view in the position of its
   * field.
   */
  protected NumberPickerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatButton btn0, AppCompatButton btn1, AppCompatButton btn2, AppCompatButton btn3, AppCompatButton btn4, AppCompatButton btn5, AppCompatButton btn6, AppCompatButton btn7, AppCompatButton btn8, AppCompatButton btn9, AppCompatButton btnCancel, AppCompatButton btnClear, AppCompatButton btnDel, AppCompatButton btnDot, AppCompatButton btnOk, AppCompatButton btnsignal, TextView numberPickerSubTitle, TextView numberPickerTitle, TextView txtInputNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btn0 = btn0;
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.btn3 = btn3;
    this.btn4 = btn4;
    this.btn5 = btn5;
    this.btn6 = btn6;
    this.btn7 = btn7;
    this.btn8 = btn8;
    this.btn9 = btn9;
    this.btnCancel = btnCancel;
    this.btnClear = btnClear;
    this.btnDel = btnDel;
    this.btnDot = btnDot;
    this.btnOk = btnOk;
    this.btnsignal = btnsignal;
    this.numberPickerSubTitle = numberPickerSubTitle;
    this.numberPickerTitle = numberPickerTitle;
    this.txtInputNumber = txtInputNumber;
  }

  /**
   * Uses the default component. When attachToRoot is true, the inflated view is also added to
   * root.
   */
  @NonNull
  public static NumberPickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NumberPickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates number_picker_layout and lets ViewDataBinding build the matching binding. The
    // component is passed through unchanged.
    return ViewDataBinding.<NumberPickerLayoutBinding>inflateInternal(inflater, R.layout.number_picker_layout, root, attachToRoot, component);
  }

  @NonNull
  public static NumberPickerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Has no parent and does not attach, so the root gets no container layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NumberPickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same layout with a null parent and attach set to false, using the given component.
    return ViewDataBinding.<NumberPickerLayoutBinding>inflateInternal(inflater, R.layout.number_picker_layout, null, false, component);
  }

  /**
   * Binds a view that was already inflated, using the default component.
   */
  public static NumberPickerLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NumberPickerLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result is cast to this type, so the view should come from number_picker_layout.
    return (NumberPickerLayoutBinding)bind(component, view, R.layout.number_picker_layout);
  }
}
