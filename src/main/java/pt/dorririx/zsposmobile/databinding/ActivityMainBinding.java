/*
 * Looks up the views of the main activity layout and keeps them in one immutable holder. inflate
 * creates the layout detached and then hands its root to bind. bind finds each view by id and
 * stops at the first required view that is missing. It treats twelve views as required and lets
 * the rest be null, which matches the @NonNull and @Nullable marks on the fields. The included
 * taxi status layout is wrapped in its own binding object rather than stored as a raw view.
 */
package pt.dorririx.zsposmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.activities.views.CheckoutView;
import pt.dorririx.zsposmobile.activities.views.HorizontalListView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @Nullable
  public final AppCompatButton CheckoutBtn;

  @NonNull
  public final LinearLayout SessionInfo;

  @NonNull
  public final AppCompatButton ValSessionID;

  @Nullable
  public final HorizontalScrollView actionsScroll;

  @Nullable
  public final ImageButton addComment;

  @Nullable
  public final ImageButton addQtd1;

  @Nullable
  public final ImageButton alterarQtd;

  @Nullable
  public final AppCompatImageView appCompatImageView2;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final AppCompatButton buttonSubContas;

  @Nullable
  public final ImageButton clearConsumo;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @Nullable
  public final ImageButton descontoLinha;

  @NonNull
  public final AppCompatSpinner docSpinner;

  @Nullable
  public final ConstraintLayout docSpinnerConteiner;

  @NonNull
  public final FrameLayout frameBottomSheet;

  @Nullable
  public final LinearLayout gridContainer;

  @NonNull
  public final FrameLayout layoutSubcontas;

  @Nullable
  public final ConstraintLayout leftPanel;

  @Nullable
  public final CardView listConsumoContainer;

  @Nullable
  public final HorizontalListView listViewFamilias;

  @Nullable
  public final HorizontalListView listViewSubFamilias;

  @NonNull
  public final MaterialToolbar mainToolbar;

  @Nullable
  public final ImageButton modPreco;

  @Nullable
  public final ImageButton modPrecoUnit;

  @Nullable
  public final ImageButton ofertaUnidades;

  @Nullable
  public final ViewPager2 pager;

  @Nullable
  public final ProgressBar progressBarPay;

  @NonNull
  public final ProgressBar progressBarSubcontas;

  @Nullable
  public final RecyclerView recyclerConsumo;

  @Nullable
  public final RecyclerView recyclerProdutos;

  @Nullable
  public final ImageButton removeSDR;

  @Nullable
  public final RelativeLayout rightPanel;

  @Nullable
  public final ImageButton rmProd;

  @Nullable
  public final ImageButton rmQtd1;

  /**
   * Same object as rootView: bind passes the view it was given for both constructor arguments.
   */
  @NonNull
  public final View root;

  @Nullable
  public final SearchView searchView;

  /**
   * Holds the binding built over the included layout's root view, not the view itself, so its
   * inner views are reached through this object.
   */
  @NonNull
  public final TaxiStatusLayoutBinding taxiStatusLayout;

  @Nullable
  public final CheckoutView valtotaltablet;

  @Nullable
  public final LinearLayout viewCheckout;

  @NonNull
  public final ExtendedFloatingActionButton zsroiFab;

  private ActivityMainBinding(@NonNull View rootView, @Nullable AppCompatButton CheckoutBtn,
      @NonNull LinearLayout SessionInfo, @NonNull AppCompatButton ValSessionID,
      @Nullable HorizontalScrollView actionsScroll, @Nullable ImageButton addComment,
      @Nullable ImageButton addQtd1, @Nullable ImageButton alterarQtd,
      @Nullable AppCompatImageView appCompatImageView2, @NonNull AppBarLayout appbar,
      @NonNull AppCompatButton buttonSubContas, @Nullable ImageButton clearConsumo,
      @NonNull CoordinatorLayout coordinatorLayout, @Nullable ImageButton descontoLinha,
      @NonNull AppCompatSpinner docSpinner, @Nullable ConstraintLayout docSpinnerConteiner,
      @NonNull FrameLayout frameBottomSheet, @Nullable LinearLayout gridContainer,
      @NonNull FrameLayout layoutSubcontas, @Nullable ConstraintLayout leftPanel,
      @Nullable CardView listConsumoContainer, @Nullable HorizontalListView listViewFamilias,
      @Nullable HorizontalListView listViewSubFamilias, @NonNull MaterialToolbar mainToolbar,
      @Nullable ImageButton modPreco, @Nullable ImageButton modPrecoUnit,
      @Nullable ImageButton ofertaUnidades, @Nullable ViewPager2 pager,
      @Nullable ProgressBar progressBarPay, @NonNull ProgressBar progressBarSubcontas,
      @Nullable RecyclerView recyclerConsumo, @Nullable RecyclerView recyclerProdutos,
      @Nullable ImageButton removeSDR, @Nullable RelativeLayout rightPanel,
      @Nullable ImageButton rmProd, @Nullable ImageButton rmQtd1, @NonNull View root,
      @Nullable SearchView searchView, @NonNull TaxiStatusLayoutBinding taxiStatusLayout,
      @Nullable CheckoutView valtotaltablet, @Nullable LinearLayout viewCheckout,
      @NonNull ExtendedFloatingActionButton zsroiFab) {
    this.rootView = rootView;
    this.CheckoutBtn = CheckoutBtn;
    this.SessionInfo = SessionInfo;
    this.ValSessionID = ValSessionID;
    this.actionsScroll = actionsScroll;
    this.addComment = addComment;
    this.addQtd1 = addQtd1;
    this.alterarQtd = alterarQtd;
    this.appCompatImageView2 = appCompatImageView2;
    this.appbar = appbar;
    this.buttonSubContas = buttonSubContas;
    this.clearConsumo = clearConsumo;
    this.coordinatorLayout = coordinatorLayout;
    this.descontoLinha = descontoLinha;
    this.docSpinner = docSpinner;
    this.docSpinnerConteiner = docSpinnerConteiner;
    this.frameBottomSheet = frameBottomSheet;
    this.gridContainer = gridContainer;
    this.layoutSubcontas = layoutSubcontas;
    this.leftPanel = leftPanel;
    this.listConsumoContainer = listConsumoContainer;
    this.listViewFamilias = listViewFamilias;
    this.listViewSubFamilias = listViewSubFamilias;
    this.mainToolbar = mainToolbar;
    this.modPreco = modPreco;
    this.modPrecoUnit = modPrecoUnit;
    this.ofertaUnidades = ofertaUnidades;
    this.pager = pager;
    this.progressBarPay = progressBarPay;
    this.progressBarSubcontas = progressBarSubcontas;
    this.recyclerConsumo = recyclerConsumo;
    this.recyclerProdutos = recyclerProdutos;
    this.removeSDR = removeSDR;
    this.rightPanel = rightPanel;
    this.rmProd = rmProd;
    this.rmQtd1 = rmQtd1;
    this.root = root;
    this.searchView = searchView;
    this.taxiStatusLayout = taxiStatusLayout;
    this.valtotaltablet = valtotaltablet;
    this.viewCheckout = viewCheckout;
    this.zsroiFab = zsroiFab;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the exact view given to bind, typed as a plain View.
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false leaves the inflated view unattached. The layout params on
    // the XML root are then not resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly, because LayoutInflater would then return the parent
    // rather than the layout root, and bind needs the root. Attaching is done by hand below, so
    // parent must be non-null whenever attachToParent is true or addView throws.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Views that are only present in some layout variants are looked up without a null check.
    int id;
    // Labelled block: each required lookup stores its id in `id` before checking the result. A
    // break therefore lands on the throw with the id of the first missing view. For example, if
    // both appbar and docSpinner are absent, the message names appbar because it is checked first.
    missingId: {
      // An optional view stays null if absent, and no id is recorded for it.
      AppCompatButton CheckoutBtn = ViewBindings.findChildViewById(rootView, R.id.CheckoutBtn);

      // Assigning id before the lookup is what lets the error message name this view if it is
      // missing.
      id = R.id.SessionInfo;
      LinearLayout SessionInfo = ViewBindings.findChildViewById(rootView, id);
      if (SessionInfo == null) {
        break missingId;
      }

      id = R.id.ValSessionID;
      AppCompatButton ValSessionID = ViewBindings.findChildViewById(rootView, id);
      if (ValSessionID == null) {
        break missingId;
      }

      HorizontalScrollView actionsScroll = ViewBindings.findChildViewById(rootView, R.id.actionsScroll);

      ImageButton addComment = ViewBindings.findChildViewById(rootView, R.id.addComment);

      ImageButton addQtd1 = ViewBindings.findChildViewById(rootView, R.id.addQtd1);

      ImageButton alterarQtd = ViewBindings.findChildViewById(rootView, R.id.alterarQtd);

      AppCompatImageView appCompatImageView2 = ViewBindings.findChildViewById(rootView, R.id.appCompatImageView2);

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.button_sub_contas;
      AppCompatButton buttonSubContas = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubContas == null) {
        break missingId;
      }

      ImageButton clearConsumo = ViewBindings.findChildViewById(rootView, R.id.clearConsumo);

      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      ImageButton descontoLinha = ViewBindings.findChildViewById(rootView, R.id.descontoLinha);

      id = R.id.docSpinner;
      AppCompatSpinner docSpinner = ViewBindings.findChildViewById(rootView, id);
      if (docSpinner == null) {
        break missingId;
      }

      ConstraintLayout docSpinnerConteiner = ViewBindings.findChildViewById(rootView, R.id.docSpinnerConteiner);

      id = R.id.frame_bottom_sheet;
      FrameLayout frameBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (frameBottomSheet == null) {
        break missingId;
      }

      LinearLayout gridContainer = ViewBindings.findChildViewById(rootView, R.id.gridContainer);

      id = R.id.layout_subcontas;
      FrameLayout layoutSubcontas = ViewBindings.findChildViewById(rootView, id);
      if (layoutSubcontas == null) {
        break missingId;
      }

      ConstraintLayout leftPanel = ViewBindings.findChildViewById(rootView, R.id.leftPanel);

      CardView listConsumoContainer = ViewBindings.findChildViewById(rootView, R.id.listConsumoContainer);

      HorizontalListView listViewFamilias = ViewBindings.findChildViewById(rootView, R.id.listViewFamilias);

      HorizontalListView listViewSubFamilias = ViewBindings.findChildViewById(rootView, R.id.listViewSubFamilias);

      id = R.id.main_toolbar;
      MaterialToolbar mainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbar == null) {
        break missingId;
      }

      ImageButton modPreco = ViewBindings.findChildViewById(rootView, R.id.modPreco);

      ImageButton modPrecoUnit = ViewBindings.findChildViewById(rootView, R.id.modPrecoUnit);

      ImageButton ofertaUnidades = ViewBindings.findChildViewById(rootView, R.id.ofertaUnidades);

      ViewPager2 pager = ViewBindings.findChildViewById(rootView, R.id.pager);

      ProgressBar progressBarPay = ViewBindings.findChildViewById(rootView, R.id.progressBarPay);

      id = R.id.progressBarSubcontas;
      ProgressBar progressBarSubcontas = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSubcontas == null) {
        break missingId;
      }

      RecyclerView recyclerConsumo = ViewBindings.findChildViewById(rootView, R.id.recyclerConsumo);

      RecyclerView recyclerProdutos = ViewBindings.findChildViewById(rootView, R.id.recyclerProdutos);

      ImageButton removeSDR = ViewBindings.findChildViewById(rootView, R.id.removeSDR);

      RelativeLayout rightPanel = ViewBindings.findChildViewById(rootView, R.id.rightPanel);

      ImageButton rmProd = ViewBindings.findChildViewById(rootView, R.id.rmProd);

      ImageButton rmQtd1 = ViewBindings.findChildViewById(rootView, R.id.rmQtd1);

      SearchView searchView = ViewBindings.findChildViewById(rootView, R.id.searchView);

      id = R.id.taxiStatusLayout;
      // Looked up as a plain View because it is the root of an included layout, whose concrete
      // type is left to its own binding class.
      View taxiStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (taxiStatusLayout == null) {
        break missingId;
      }
      // The binding for the included layout is built only after its root has passed the null
      // check.
      TaxiStatusLayoutBinding binding_taxiStatusLayout = TaxiStatusLayoutBinding.bind(taxiStatusLayout);

      CheckoutView valtotaltablet = ViewBindings.findChildViewById(rootView, R.id.valtotaltablet);

      LinearLayout viewCheckout = ViewBindings.findChildViewById(rootView, R.id.viewCheckout);

      id = R.id.zsroi_fab;
      ExtendedFloatingActionButton zsroiFab = ViewBindings.findChildViewById(rootView, id);
      if (zsroiFab == null) {
        break missingId;
      }

      // Reached only when all twelve required lookups succeeded. rootView appears twice, as the
      // binding root and as the `root` field.
      return new ActivityMainBinding(rootView, CheckoutBtn, SessionInfo, ValSessionID, actionsScroll,
          addComment, addQtd1, alterarQtd, appCompatImageView2, appbar, buttonSubContas,
          clearConsumo, coordinatorLayout, descontoLinha, docSpinner, docSpinnerConteiner,
          frameBottomSheet, gridContainer, layoutSubcontas, leftPanel, listConsumoContainer,
          listViewFamilias, listViewSubFamilias, mainToolbar, modPreco, modPrecoUnit, ofertaUnidades,
          pager, progressBarPay, progressBarSubcontas, recyclerConsumo, recyclerProdutos, removeSDR,
          rightPanel, rmProd, rmQtd1, rootView, searchView, binding_taxiStatusLayout,
          valtotaltablet, viewCheckout, zsroiFab);
    }
    // Turns the numeric id of the first missing view into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is reported as a NullPointerException carrying that name, and no binding object is
    // created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
