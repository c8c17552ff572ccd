/*
 * Feeds the sales screen's product grid or list from the local database, filtered by family and
 * subfamily or by a text search. Each load replaces the product list, re-reads store pricing and
 * display preferences and registers this adapter as Global.produtoAdapter. Binding works out each
 * price through Global's pricing policy for the client of the selected subconta and draws images,
 * colours and a badge for either stock or quantity already in consumption. A tap adds the product
 * through Global.doAddProduto, guarded by the shared isBusy flag. A long press opens
 * ProdutoActivity, and the list layout's minus button takes one unit off the product's
 * consumption.
 */
package pt.dorririx.zsposmobile.activities.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.activities.ProdutoActivity;
import pt.dorririx.zsposmobile.api.zapi.model.User;
import pt.dorririx.zsposmobile.db.tables.DbAdapterConsumo;
import pt.dorririx.zsposmobile.db.tables.DbAdapterDocumentos;
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutos;
import pt.dorririx.zsposmobile.db.tables.DbAdapterProdutosCarateristicas;
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao;
import pt.dorririx.zsposmobile.db.tables.DbAdapterStocks;
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore;
import pt.dorririx.zsposmobile.helpers.Global;
import pt.dorririx.zsposmobile.helpers.MyFlexboxLayoutManager;
import pt.dorririx.zsposmobile.helpers.UIToolkit;
import pt.dorririx.zsposmobile.models.Consumo;
import pt.dorririx.zsposmobile.models.OperatorPermission;
import pt.dorririx.zsposmobile.models.Produto;
import pt.dorririx.zsposmobile.models.ProdutoCaracteristica;
import pt.dorririx.zsposmobile.models.Store;
import pt.dorririx.zsposmobile.models.StoreConfiguration;
import pt.dorririx.zsposmobile.models.Subconta;
import pt.dorririx.zsposmobile.tools.ExtensionsKt;
import pt.dorririx.zsposmobile.tools.NumberExtKt;

public class ProdutosRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Two distinct view type tags; getItemViewType returns one of them for every position,
     * depending on isListMode.
     */
    private static final int SQUARE_ITEM_tYPE = 0x3f;
    private static final int LIST_ITEM_TYPE = 0x359;
    /**
     * Currency suffix appended to every formatted price; it is read once, when the adapter is
     * built.
     */
    private final String moeda = Global.getInstance().getMoeda();
    /**
     * Price formatter for the default locale; the constructor fixes both minimum and maximum
     * fraction digits to CASAS_DECIMAIS, so every price shows the same number of decimals.
     */
    private final NumberFormat df = DecimalFormat.getInstance(Locale.getDefault());
    private final LayoutInflater mInflater;
    private final RequestManager glider;
    private final FragmentActivity context;
    private final SharedPreferences prefs;
    private List<Produto> produtos;
    /**
     * After a text search familia and subfamilia are both -1; sequenciaFamilia is only passed
     * through to getAdapterProducts.
     */
    private int familia = -1, subfamilia = -1, sequenciaFamilia;
    /**
     * Null means the last load was by family; non-null holds the last search text, which refresh()
     * reruns.
     */
    private String search = null;
    /**
     * True when the store setting PRECO_PRODUTOS equals "0", ignoring case; it is passed to
     * getPrecoPolitica as the tax flag.
     */
    private boolean iva;
    /**
     * Set when a tap starts adding a product; while true, further taps and the minus button do
     * nothing until setBusy(..., false), a load, a switch of Global.produtoAdapter or a failed add
     * clears it.
     */
    private boolean isBusy = false;
    /**
     * Zero falls back to the product_span_count resource in adjustSquareSize.
     */
    private int numColumns;
    /**
     * Values of zero or less leave the layout's text sizes untouched.
     */
    private float prefTextFactor;
    private boolean showPrice = true;
    /**
     * Refreshed on every load; while null, bindings keep the raw sale price and skip the stock
     * badge.
     */
    private Store store;
    private boolean isFastMode = false;
    private boolean isListMode = false;

    public ProdutosRecyclerAdapter(FragmentActivity c) {
        numColumns = 0;
        isListMode = false;
        mInflater = LayoutInflater.from(c);
        context = c;
        produtos = new ArrayList<>();

        // Glide defaults for every product image: automatic disk cache, RGB_565 decoding (two
        // bytes per pixel instead of four), and no transformation or animation.
        RequestOptions sglideOptions = new RequestOptions();
        sglideOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        sglideOptions.format(DecodeFormat.PREFER_RGB_565);
        sglideOptions.dontTransform();
        sglideOptions.dontAnimate();
        glider = Glide.with(c).setDefaultRequestOptions(sglideOptions);

        prefs = PreferenceManager.getDefaultSharedPreferences(c);
        showPrice = prefs.getBoolean(c.getString(R.string.pref_key_show_price), true);
        // The stored preference must be an integer string, because Integer.parseInt throws on
        // anything else; "0" is used when nothing is stored.
        sequenciaFamilia = Integer.parseInt(prefs.getString(c.getString(R.string.pref_key_famsequence), "0"));

        df.setMinimumFractionDigits(Global.getInstance().CASAS_DECIMAIS);
        df.setMaximumFractionDigits(Global.getInstance().CASAS_DECIMAIS);
        isFastMode = prefs.getBoolean(c.getString(R.string.pref_key_fast_pay_mode), c.getResources().getBoolean(R.bool.default_pref_fast_pay_mode));
        // The list layout is chosen only when the preference is "1" and fast pay mode is also on.
        isListMode = prefs.getString(c.getString(R.string.pref_key_product_list), "0").equals("1") && isFastMode;

        // Fills the list before the first layout, with family 0 and subfamily 0, and makes this
        // adapter Global.produtoAdapter.
        loadProdutos(0, 0);
    }

    /**
     * Static factory for the RecyclerView's layout manager; item sizes are not set here but by
     * adjustSquareSize on every bind.
     */
    public static RecyclerView.LayoutManager buildLayoutManager(Context mContext) {
        MyFlexboxLayoutManager manager = new MyFlexboxLayoutManager(mContext);
        manager.setFlexDirection(0);
        manager.setJustifyContent(5);
        return manager;
    }

    public void updatePricePreference() {//atualiza após uma possivel mudança pelo utilizador
        showPrice = prefs.getBoolean(context.getString(R.string.pref_key_show_price), true);
        // A full rebind is enough to apply the change, because bindings read showPrice each time;
        // no reload is needed.
        notifyDataSetChanged();
    }

    public void updateFamilySequence() {
        //atualiza após uma possivel mudança pelo utilizador
        sequenciaFamilia = Integer.parseInt(prefs.getString(context.getString(R.string.pref_key_famsequence), "0"));
        // The sequence is a query parameter, so the stored family and subfamily are queried again.
        loadProdutos(familia, subfamilia);
    }

    /**
     * Both flags are taken as given, without the fast-mode check the constructor applies; the
     * rebind makes getItemViewType return the new type, so holders of the right layout get
     * created.
     */
    public void updateFastMode(boolean newFastMode, boolean newListMode) {
        isFastMode = newFastMode;
        isListMode = newListMode;
        notifyDataSetChanged();
    }

    public boolean isBusy() {
        return isBusy;
    }

    /**
     * Marking busy redraws nothing. Clearing it redraws one item when a position is given, or
     * everything when the position is -1.
     */
    public void setBusy(int position, boolean busy) {
        isBusy = busy;
        if (!isBusy) {
            if (position > -1) {
                notifyItemChanged(position);
            } else {
                notifyDataSetChanged();
            }
        }
    }

    public boolean hasQuery() {
        return search != null && !search.isEmpty();
    }

    /**
     * The loads share one order: register as Global.produtoAdapter (clearing isBusy when switching
     * adapters), refresh store and the tax flag, then query. If the query throws, the stack trace
     * is printed and the old list, filters and display preferences stay, but store and iva have
     * already been updated.
     */
    public void loadProdutos(int fmlID, int subfmlID) {
        if (this != Global.getInstance().produtoAdapter) {
            isBusy = false;
            Global.getInstance().produtoAdapter = this;
        }

        store = DbAdapterStore.INSTANCE.getStore();
        iva = DbAdapterStore.INSTANCE.getStoreSetting(StoreConfiguration.PRECO_PRODUTOS, "0").equalsIgnoreCase("0");
        try {
            produtos = DbAdapterProdutos.INSTANCE.getAdapterProducts(fmlID, subfmlID, sequenciaFamilia);
            // The filters are assigned only after the query succeeds, so refresh() repeats the
            // last load that worked.
            familia = fmlID;
            subfamilia = subfmlID;
            search = null;
            loadDisplayPrefs();
            notifyDataSetChanged();
            // Clears isBusy; with position -1 this also triggers a second full rebind.
            setBusy(-1, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Column count and text factor are re-read on every load, so changes to them appear after the
     * next load rather than on a plain rebind. The text size default "0f" parses to 0, which means
     * no scaling.
     */
    private void loadDisplayPrefs() {
        numColumns = Integer.parseInt(prefs.getString(context.getString(R.string.pref_key_product_columns), "0"));
        prefTextFactor = Float.parseFloat(prefs.getString(context.getString(R.string.pref_key_product_text_size), "0f"));
    }

    /**
     * Search variant: it clears the family filters and returns whether any product matched. If the
     * query throws, the result reflects the previous list.
     */
    public boolean loadProdutos(String query) {
        if (this != Global.getInstance().produtoAdapter) {
            isBusy = false;
            Global.getInstance().produtoAdapter = this;
        }

        store = DbAdapterStore.INSTANCE.getStore();
        iva = DbAdapterStore.INSTANCE.getStoreSetting(StoreConfiguration.PRECO_PRODUTOS, "0").equalsIgnoreCase("0");

        try {
            produtos = DbAdapterProdutos.INSTANCE.getAdapterProducts(query);
            search = query;
            familia = subfamilia = -1;
            loadDisplayPrefs();
            notifyDataSetChanged();
            setBusy(-1, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return produtos != null && !produtos.isEmpty();
    }

    /**
     * Reruns whichever kind of load came last: by family when search is null, otherwise the text
     * query.
     */
    public void refresh() {
        if (search == null) {
            loadProdutos(familia, subfamilia);
        } else {
            loadProdutos(search);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position shares the same type at any one time, so toggling isListMode switches the
        // whole list between the two layouts.
        if (isListMode)
            return LIST_ITEM_TYPE;
        else return SQUARE_ITEM_tYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == LIST_ITEM_TYPE) {
            View view = mInflater.inflate(R.layout.item_recycler_produto_list, parent, false);
            return new ListViewHolder(view);
        } else if (viewType == SQUARE_ITEM_tYPE) {
            View view = mInflater.inflate(R.layout.item_recycler_produto, parent, false);
            return new SquareViewHolder(view);
        } else {
            View view = mInflater.inflate(R.layout.item_recycler_produto, parent, false);
            return new SquareViewHolder(view);
        }
    }

    /**
     * Makes each square tile a fraction of the available width. In landscape the width is the
     * screen minus consumo_layout_width minus 16dp. Example: a 1280px screen, a 400px consumption
     * column and density 2 give 1280 - 400 - 32 = 848px; with 4 columns each tile is 212 x 212px.
     * Integer division drops any leftover pixels.
     */
    private void adjustSquareSize(SquareViewHolder squareViewHolder) {
        ViewGroup.LayoutParams params = squareViewHolder.itemView.getLayoutParams();
        Resources resources = context.getResources();
        int defaultColumns = resources.getInteger(R.integer.product_span_count);
        int NUM = numColumns > 0 ? numColumns : defaultColumns;
        int consumoColWidth;

        // When force_portrait is set, the whole screen width is shared among the columns.
        if (resources.getBoolean(R.bool.force_portrait)) {
            consumoColWidth = (resources.getDisplayMetrics().widthPixels);
        } else {
            consumoColWidth = (resources.getDisplayMetrics().widthPixels - resources.getDimensionPixelSize(R.dimen.consumo_layout_width) - (int) (16 * resources.getDisplayMetrics().density));
        }
        params.width = consumoColWidth / NUM;
        params.height = consumoColWidth / NUM;
        squareViewHolder.itemView.setLayoutParams(params);

        // Scales the text from the dimension resources. Example: a 14px description with factor
        // 1.5 becomes 21px after the int cast; the description box height is scaled by the same
        // factor.
        if (prefTextFactor > 0) {
            int salesDescSize = (int) (resources.getDimension(R.dimen.product_description_textsize) * prefTextFactor);
            int salesPriceSize = (int) (resources.getDimension(R.dimen.product_price_textsize) * prefTextFactor);
            squareViewHolder.desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, salesDescSize);
            squareViewHolder.descCurta.setTextSize(TypedValue.COMPLEX_UNIT_PX, salesDescSize);
            squareViewHolder.stockCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, salesDescSize);
            squareViewHolder.preco.setTextSize(TypedValue.COMPLEX_UNIT_PX, salesPriceSize);

            int newHeight = (int) (resources.getDimensionPixelSize(R.dimen.product_description_height) * prefTextFactor);
            ViewGroup.LayoutParams textParams = squareViewHolder.desc.getLayoutParams();
            textParams.height = newHeight;
            squareViewHolder.desc.setLayoutParams(textParams);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Produto prod = null;
        // Positions outside the list leave prod null, and the bind methods then blank the recycled
        // holder.
        if (produtos != null && position >= 0 && position < produtos.size()) prod = produtos.get(position);

        if (holder instanceof SquareViewHolder) {
            bindSquareViewHolder((SquareViewHolder) holder, prod);
        } else {
            bindListViewHolder((ListViewHolder) holder, prod);
        }
    }

    /**
     * Binds one row of the list layout. The null branch clears the texts and returns, so a
     * recycled row shows nothing stale.
     */
    private void bindListViewHolder(ListViewHolder holder, Produto prod) {
        if (prod == null) {
            holder.nomeProduto.setText("");
            holder.precoProduto.setText("");
            holder.qtdCount.setText("");
            return;
        } else {
            holder.nomeProduto.setText(prod.getDescricao());
            // Starts from the product's sale price; once a store is loaded, the policy price for
            // the selected subconta's client replaces it, with the tax flag re-read from the
            // setting. A result of -1 hides the price.
            double pvp = prod.getPrecovenda();
            if (store != null) {
                Subconta selectedSubconta = DbAdapterConsumo.INSTANCE.getCurrentSelectedSubconta();
                pvp = Global.getInstance().getPrecoPolitica(prod, selectedSubconta.getClient(), DbAdapterStore.INSTANCE.getStoreSetting(StoreConfiguration.PRECO_PRODUTOS, "0").equalsIgnoreCase("0"));//verdadeiro se iva
            }

            if (pvp != -1 && showPrice) {
                holder.precoProduto.setVisibility(View.VISIBLE);
                holder.precoProduto.setText(df.format(pvp) + moeda);
            } else
                holder.precoProduto.setVisibility(View.GONE);

            // Shows the total quantity of this product code already in consumption.
            int qtd = DbAdapterConsumo.INSTANCE.getTotalQtdFromProduto(prod.getCodigo());
            holder.qtdCount.setText(String.valueOf(qtd));

            // Both colour branches also reset the default, so a recycled card never keeps the
            // previous product's colours; Color.parseColor throws IllegalArgumentException on
            // strings it cannot parse.
            if (prod.getFundo() != null && !prod.getFundo().isEmpty()) {
                int bkgColor = Color.parseColor(prod.getFundo());
                holder.rootCardView.setCardBackgroundColor(bkgColor);
            } else {
                holder.rootCardView.setCardBackgroundColor(Color.WHITE);
            }

            // The text colour is parsed only when the string has at least six characters;
            // otherwise the dark_text_35 resource is used for all three texts.
            if (prod.getLetra() != null && prod.getLetra().length() >= 6) {
                int txtColor = Color.parseColor(prod.getLetra());
                holder.nomeProduto.setTextColor(txtColor);
                holder.precoProduto.setTextColor(txtColor);
                holder.qtdCount.setTextColor(txtColor);
            } else {
                int defaultColor = ContextCompat.getColor(context, R.color.dark_text_35);
                holder.nomeProduto.setTextColor(defaultColor);
                holder.precoProduto.setTextColor(defaultColor);
                holder.qtdCount.setTextColor(defaultColor);
            }
        }
    }

    /**
     * Binds one square tile; its size and text scaling are applied first, on every bind, so
     * preference changes picked up by a load reach recycled holders too.
     */
    private void bindSquareViewHolder(SquareViewHolder h, Produto prod) {
        adjustSquareSize(h);

        if (prod == null) {
            h.desc.setText("");
            h.preco.setText("");
            h.img.setImageBitmap(null);
            h.imgBK.setBackgroundColor(Color.WHITE);
            h.descCurta.setText("");
            h.descCurta.setTextColor(Color.BLACK);
            h.stockCount.setText("");
            return;
        } else {
            double pvp = prod.getPrecovenda();
            if (store != null) {
                Subconta selectedSubconta = DbAdapterConsumo.INSTANCE.getCurrentSelectedSubconta();
                pvp = Global.getInstance().getPrecoPolitica(prod, selectedSubconta.getClient(), iva);//verdadeiro se iva
            }

            // INVISIBLE keeps the price's space in the tile, unlike the list row, which uses GONE.
            if (pvp != -1 && showPrice) h.preco.setVisibility(View.VISIBLE);
            else h.preco.setVisibility(View.INVISIBLE);

            h.preco.setText(df.format(pvp) + moeda);

            // The tile shows the short description when there is one, otherwise the full
            // description.
            if (prod.getDescricaocurta() == null || prod.getDescricaocurta().isEmpty())
                h.desc.setText(prod.getDescricao());
            else h.desc.setText(prod.getDescricaocurta());

            h.descCurta.setText("");
            // Image priority: a bitmap already held by the product, then a non-blank URL, then a
            // text tile with the product's background and letter colours. Each branch resets the
            // image and descCurta so recycled tiles start clean.
            if (prod.getImgBitmap() != null) {
                h.imgBK.setBackgroundColor(Color.WHITE);
                h.descCurta.setVisibility(View.INVISIBLE);
                // Clearing cancels any Glide request still pending on this recycled ImageView, so
                // an older URL load cannot overwrite the bitmap set next.
                glider.clear(h.img);
                h.img.setImageBitmap(prod.getImgBitmap());
            } else if (prod.getImageUrl() != null && !prod.getImageUrl().trim().isEmpty()) {
                h.imgBK.setBackgroundColor(Color.WHITE);
                h.descCurta.setVisibility(View.INVISIBLE);

                // The Glide load is handed to ExtensionsKt.launchOnResumed together with the
                // activity's lifecycle instead of starting directly.
                ExtensionsKt.launchOnResumed(context.getLifecycle(), () -> {
                    glider.load(prod.getImageUrl()).into(h.img);
                    return Unit.INSTANCE;
                });
            } else {
                glider.clear(h.img);
                h.img.setImageBitmap(null);
                h.descCurta.setVisibility(View.VISIBLE);
                h.descCurta.setText(prod.getDescricaocurta());

                if (prod.getFundo() != null && !prod.getFundo().isEmpty()) {
                    h.imgBK.setBackgroundColor(Color.parseColor(prod.getFundo()));
                } else {
                    h.imgBK.setBackgroundColor(Color.WHITE);
                }

                if (prod.getLetra() != null && prod.getLetra().length() >= 6) {
                    h.descCurta.setTextColor(Color.parseColor(prod.getLetra()));
                } else {
                    h.descCurta.setTextColor(Color.BLACK);
                }
            }

            // The stock badge needs all of these: not fast mode, positive product stock, a loaded
            // store, stock active in the store and Global.showStockInfo. It queries stock and
            // characteristics on every bind and writes the results into the Produto object.
            if (!isFastMode && prod.getStocks() > 0 && store != null && DbAdapterStore.INSTANCE.isStockActive() && Global.getInstance().showStockInfo) {
                User userSession = DbAdapterSessao.INSTANCE.getUserInSession();
                prod.setStockinfo(DbAdapterStocks.INSTANCE.getProductStockInfo(prod.getCodigo(), 0, userSession));

                if (prod.getStockinfo() != null) {
                    List<ProdutoCaracteristica> pcar = DbAdapterProdutosCarateristicas.INSTANCE.getProductCaracteristicas(prod, userSession);
                    prod.setCaracteristicas(new ArrayList<>(pcar));
                    //atualiza o stock geral  a contar com o stock das caracteristicas
                    double stock = 0.0f;
                    if (prod.getCaracteristicas() != null && !prod.getCaracteristicas().isEmpty()) {
                        for (ProdutoCaracteristica pc : prod.getCaracteristicas()) {
                            if (pc.getStockinfo() != null) {
                                stock += pc.getStockinfo().stock;
                            }
                        }
                        //atualiza o stock geral do produto
                        prod.getStockinfo().stock = stock;
                    }

                    h.stockCount.setVisibility(View.VISIBLE);
                    // Remaining stock is stock minus the quantity in consumption. Example: stock
                    // 10 and 3 in consumption give 7, which is green against stkmin 5; 6 in
                    // consumption give 4, which is red. A count equal to stkmin is also red.
                    double currCount = prod.getStockinfo().stock - DbAdapterConsumo.INSTANCE.getTotalQtdFromProduto(prod.getCodigo());
                    if (currCount > prod.getStockinfo().stkmin) h.stockCount.setBackgroundResource(R.drawable.badge_green);
                    else h.stockCount.setBackgroundResource(R.drawable.badge_red);

                    h.stockCount.setText(NumberExtKt.roundToStr(currCount, Global.getInstance().DECIMAL_PLACES_QUANTITY));
                } else {
                    h.stockCount.setVisibility(View.INVISIBLE);
                    h.stockCount.setText("");
                }
            } else if (isFastMode) {//mostra qtd. em cards
                h.stockCount.setBackgroundResource(R.drawable.badge_dark_blue);
                int count = DbAdapterConsumo.INSTANCE.getTotalQtdFromProduto(prod.getCodigo());
                if (count <= 0)
                    h.stockCount.setVisibility(View.GONE);
                else {
                    h.stockCount.setVisibility(View.VISIBLE);
                    h.stockCount.setText(NumberExtKt.asDoubleOrIntString(count));
                }
            } else {
                h.stockCount.setVisibility(View.INVISIBLE);
                h.stockCount.setText("");
            }

            // Applied after every branch, so fast mode gets bold text at the larger badge size and
            // the other modes reset to normal text at the description size.
            int dimenTextSize = isFastMode ? R.dimen.stock_badge_text_size_big : R.dimen.product_description_textsize;
            int boldStyle = isFastMode ? Typeface.BOLD : Typeface.NORMAL;
            h.stockCount.setTypeface(h.stockCount.getTypeface(), boldStyle);
            int sCountTextSize = context.getResources().getDimensionPixelSize(dimenTextSize);
            h.stockCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, sCountTextSize);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list.
        if (produtos == null || produtos.isEmpty()) return 0;
        else return produtos.size();
    }

    /**
     * Opens the product editor. The position is range-checked, since getBindingAdapterPosition can
     * return -1 while the layout changes. The operator needs GERIR_PRODUTOS, and the product code
     * travels in the "produto" extra with request code 5.
     */
    private void onLongClickViewHolder(int pos) {
        if (this != Global.getInstance().produtoAdapter) {
            isBusy = false;
            Global.getInstance().produtoAdapter = this;
        }

        if (pos >= 0 && produtos != null && pos < produtos.size()) {
            Produto prod = produtos.get(pos);
            if (prod == null) {
                Toast.makeText(context, R.string.invalid_product, Toast.LENGTH_SHORT).show();
                return;
            } else {
                if (!DbAdapterSessao.INSTANCE.currentOperatorHasPermission(OperatorPermission.GERIR_PRODUTOS)) {
                    UIToolkit.noPermissionDialog(context, OperatorPermission.GERIR_PRODUTOS, null);
                    return;
                }

                Intent produtoIntent = new Intent(context, ProdutoActivity.class);
                produtoIntent.putExtra("produto", prod.getCodigo());
                context.startActivityForResult(produtoIntent, 5);
            }
        }
    }

    /**
     * Adds the tapped product to consumption. The busy check comes after registration, which
     * itself clears isBusy when the adapter changes.
     */
    private void onClickViewHolder(int pos) {
        if (this != Global.getInstance().produtoAdapter) {
            isBusy = false;
            Global.getInstance().produtoAdapter = this;
        }

        if (pos >= 0 && produtos != null && pos < produtos.size()) {
            if (isBusy) return;

            Produto prod = produtos.get(pos);
            if (prod == null) {
                Toast.makeText(context, R.string.invalid_product, Toast.LENGTH_SHORT).show();
                return;
            }
            // Marks busy before the add starts, so repeated taps are ignored until the add
            // finishes.
            isBusy = true;
            DbAdapterConsumo.INSTANCE.unselectAllConsumo();//deselect all selected products
            User userSession = DbAdapterSessao.INSTANCE.getUserInSession();
            Store store = DbAdapterStore.INSTANCE.getStore();
            // Reloads the product from the database with the session user and the store instead of
            // using the list copy.
            Produto produto = DbAdapterProdutos.INSTANCE.getProduct(prod.getCodigo(), true, false, userSession, store, false);
            // The callback clears isBusy only when nothing was added; after a successful add the
            // flag stays set until setBusy(..., false) or a load clears it.
            Global.getInstance().doAddProduto(context, produto, false, 0, pos, userSession, isAdded -> {
                if (!isAdded) {
                    isBusy = false;
                }
            });
        }
    }

    /**
     * Holder for the square tile; the whole item handles both tap and long press.
     */
    private class SquareViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private final TextView preco, desc, descCurta, stockCount;
        private final ImageView img;
        private final View imgBK;

        SquareViewHolder(View itemView) {
            super(itemView);
            desc = itemView.findViewById(R.id.descProduto);
            descCurta = itemView.findViewById(R.id.descCurta);
            preco = itemView.findViewById(R.id.precoProduto);
            img = itemView.findViewById(R.id.imgProduto);
            imgBK = itemView.findViewById(R.id.imgFixedBK);
            stockCount = itemView.findViewById(R.id.stockCount);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            onClickViewHolder(getBindingAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            onLongClickViewHolder(getBindingAdapterPosition());
            return true;
        }
    }

    /**
     * Holder for the list row. The plus button shares the row's tap handler, so it adds one unit
     * through the same doAddProduto path.
     */
    private class ListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private final TextView nomeProduto, precoProduto, qtdCount;
        private final CardView rootCardView;

        public ListViewHolder(View itemView) {
            super(itemView);
            nomeProduto = itemView.findViewById(R.id.tvProductName);
            precoProduto = itemView.findViewById(R.id.tvProductPrice);
            qtdCount = itemView.findViewById(R.id.tvProductQtd);
            rootCardView = itemView.findViewById(R.id.rootCardProdutListItem);
            View btnAddOne = itemView.findViewById(R.id.btnPlusOne);
            View btnRemoveOne = itemView.findViewById(R.id.btnLessOne);

            btnAddOne.setOnClickListener(this);
            // The minus button repeats the tap's position and busy checks. It then acts only on
            // the first consumption entry of this product code, and does nothing when there is
            // none.
            btnRemoveOne.setOnClickListener(view -> {
                int position = getBindingAdapterPosition();
                if (position < 0 || produtos == null || position >= produtos.size()) return;
                if (isBusy) return;

                Produto prod = produtos.get(position);
                if (prod == null) {
                    Toast.makeText(context, R.string.invalid_product, Toast.LENGTH_SHORT).show();
                    return;
                }
                int prodCode = prod.getCodigo();
                List<Consumo> allConsumo = DbAdapterConsumo.INSTANCE.getConsumoFromProductCode(prodCode);
                if (!allConsumo.isEmpty()) {
                    // Removing needs APAGAR_PRODUTOS, and once the bill has been requested
                    // (isContaPedida) it also needs APAGAR_PRODUTOS_DEPOIS_CONTA.
                    if (!DbAdapterSessao.INSTANCE.currentOperatorHasPermission(OperatorPermission.APAGAR_PRODUTOS)) {
                        UIToolkit.noPermissionDialog(context, OperatorPermission.APAGAR_PRODUTOS, null);
                        return;
                    }
                    if (DbAdapterDocumentos.INSTANCE.isContaPedida() && !DbAdapterSessao.INSTANCE.currentOperatorHasPermission(OperatorPermission.APAGAR_PRODUTOS_DEPOIS_CONTA)) {
                        UIToolkit.noPermissionDialog(context, OperatorPermission.APAGAR_PRODUTOS_DEPOIS_CONTA, null);
                        return;
                    }
                    Consumo consumo = allConsumo.get(0);
                    if (consumo.hasComplements()) {
                        //os Complements pertencem ao "pai" precisa de ser removido o pai para remover os Complements
                        DbAdapterConsumo.INSTANCE.deleteConsumo(consumo);
                        // Regrouping and reloading follow the delete, so the consumption list
                        // shows the merged result.
                        DbAdapterConsumo.INSTANCE.groupConsumo(context, consumo.getSubcontaId());
                        Global.reloadConsumoAdapter();
                    } else {
                        // Decrements by one, for example 3 becomes 2. The callback is empty, so
                        // the regroup, unselect and reload run straight after the call, whatever
                        // changeQtd reports.
                        double qtd = consumo.getQtd() - 1.0;
                        Global.getInstance().changeQtd(context, consumo, qtd, (b) -> {
                        });
                        DbAdapterConsumo.INSTANCE.groupConsumo(context, consumo.getSubcontaId());
                        DbAdapterConsumo.INSTANCE.unselectAllConsumo();//deselect all selected products
                        Global.reloadConsumoAdapter();
                    }
                }
            });
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            onClickViewHolder(getBindingAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            onLongClickViewHolder(getBindingAdapterPosition());
            // Returning true consumes the long press, so no click follows when the finger lifts.
            return true;
        }
    }
}
