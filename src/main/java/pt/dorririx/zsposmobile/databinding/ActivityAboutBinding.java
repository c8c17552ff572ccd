/*
 * Ties the activity_about layout to typed fields. inflate() inflates the layout detached and adds
 * it to the parent only when asked. It then hands the view to bind(), which finds every required
 * child by id and either returns a binding holding them all or throws, naming the first id it
 * could not find. The root RelativeLayout is kept both as the private rootView behind getRoot()
 * and as the public root field.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pt.dorririx.zsposmobile.R;

public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton buttonOk;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final AppCompatButton oss;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  private ActivityAboutBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton buttonOk, @NonNull ImageView imageView1,
      @NonNull AppCompatButton oss, @NonNull RelativeLayout root, @NonNull TextView textView1,
      @NonNull TextView textView2, @NonNull TextView textView3) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.imageView1 = imageView1;
    this.oss = oss;
    this.root = root;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached view, so the addView branch below is never taken.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here because inflate() with true would return the parent rather than
    // the layout's own top view, which bind() needs. Attaching is done afterwards by hand.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its own id.
    int id;
    // Any null lookup breaks out of this labelled block to the throw below, so the constructor
    // runs only when all six children exist.
    missingId: {
      id = R.id.button_ok;
      AppCompatButton buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.oss;
      AppCompatButton oss = ViewBindings.findChildViewById(rootView, id);
      if (oss == null) {
        break missingId;
      }

      // This is not a lookup: root is rootView itself, so it cannot be missing. A top view that is
      // not a RelativeLayout fails here with ClassCastException instead of the missing-view
      // message.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      return new ActivityAboutBinding((RelativeLayout) rootView, buttonOk, imageView1, oss, root,
          textView1, textView2, textView3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
