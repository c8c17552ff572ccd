/*
 * Synchronises products with the server and also serves two lookups, current stock levels and
 * technical cards, each on its own class name, API version and path prefix. Every call goes
 * through Zapi.sendRequest with a reply envelope class. Reads return the envelope's list or item,
 * or null when no reply arrives; writes return true for a non-null UploadMessage. Incremental
 * fetches take their dates from DbAdapter for the "product" table. The singleton keeps the context
 * from the first getInstance call.
 */
package pt.dorririx.zsposmobile.zapi;

import android.content.Context;

import java.util.ArrayList;

import pt.dorririx.zsposmobile.db.DbAdapter;
import pt.dorririx.zsposmobile.models.ProductStockRequest;
import pt.dorririx.zsposmobile.models.ProductStockResponse;
import pt.dorririx.zsposmobile.models.Produto;
import pt.dorririx.zsposmobile.models.TechnicalCard;

public class ProdutosComunicator {

    private static final String ClassName = "product";
    private static final String Version = "v2.3";
    private static final String Interface = "products/";

    /**
     * Requests built with these constants go to "productstocks/" and "technicalcards/" under API
     * v2, apart from products, which use v2.3.
     */
    private static final String ClassNameStocks = "productstock";
    private static final String VersionStocks = "v2";
    private static final String InterfaceStocks = "productstocks/";

    private static final String ClassNameTechnicalCard = "technicalcard";
    private static final String VersionTechnicalCard = "v2";
    private static final String InterfaceTechnicalCard = "technicalcards/";

    private static ProdutosComunicator mInstance;
    private Context context;

    protected ProdutosComunicator(Context context) {
        this.context = context;
    }

    public static synchronized ProdutosComunicator getInstance(Context context) {

        if (mInstance == null) {

            mInstance = new ProdutosComunicator(context);

        }
        return mInstance;
    }


    /**
     * Without useData or a stored insert date, cond stays null and the request has no filter.
     * Otherwise it asks for rows newer than the stored date, or equal-or-newer when forceSync is
     * set. Ordering by lastupdate then codigo keeps products that share a timestamp in a fixed
     * order across pages of 50. recordsPerPage is the offset, so a caller wanting the second page
     * passes 50.
     */
    public ArrayList<Produto> getProducts(boolean useData, int recordsPerPage, boolean forceSync) {

        getProdutosRequest cond = null;

        if (useData) {

            DbAdapter db = DbAdapter.getInstance(context);

            String lastUpdate = db.GetLastInsertDate("product");

            if (lastUpdate != null) {

                cond = new getProdutosRequest();

                if (forceSync) {
                    cond.setCondition("lastupdate >= \"" + lastUpdate + "\"");
                } else {
                    cond.setCondition("lastupdate > \"" + lastUpdate + "\"");
                }

                cond.setOrder("lastupdate,codigo;ASC");
                cond.setLimit(50);
                cond.setOffset(recordsPerPage);
            }
        }

        Zapi comm = Zapi.getInstance(context);

        TopProduto produtos = (TopProduto) comm.sendRequest(ClassName, cond, Version, Interface + "getInstances", TopProduto.class, null);

        if (produtos != null) {

            return produtos.getProducts();

        } else {

            return null;

        }
    }

    /**
     * The request object is always sent; its lastupdate is set only when useData is on and a
     * delete date is stored.
     */
    public ArrayList<Produto> getInstancesToDelete(boolean useData) {

        getInstanceDeleteRequest request = new getInstanceDeleteRequest();
        String lastUpdate;
        if (useData) {

            DbAdapter db = DbAdapter.getInstance(context);
            lastUpdate = db.getLastDeletedDate("product");

            if (lastUpdate != null) {

                request.setLastupdate(lastUpdate);

            }
        }

        Zapi comm = Zapi.getInstance(context);

        TopProduto produtos = (TopProduto) comm.sendRequest(ClassName, request, Version, Interface + "getInstancesToDelete", TopProduto.class, null);

        if (produtos != null) {

            return produtos.getProducts();

        } else {

            return null;

        }
    }

    /**
     * The stock query list is sent as the request body to getCurrentStockInstances, and the answer
     * is taken out of TopProdutoStock.
     */
    public ArrayList<ProductStockResponse> getCurrentStockInstances(ArrayList<ProductStockRequest> request) {

        Zapi comm = Zapi.getInstance(context);


        TopProdutoStock instance = (TopProdutoStock) comm.sendRequest(ClassNameStocks, request, VersionStocks, InterfaceStocks + "getCurrentStockInstances", TopProdutoStock.class, null);


        return (instance != null) ? instance.getProducts() : null;

    }

    /**
     * The technical cards to look up are sent as the request body to the technicalcards
     * getInstances action.
     */
    public ArrayList<TechnicalCard> getTechnicalCards(ArrayList<TechnicalCard> request) {

        Zapi comm = Zapi.getInstance(context);

        TopTechnicalCard instance = (TopTechnicalCard) comm.sendRequest(ClassNameTechnicalCard, request, VersionTechnicalCard, InterfaceTechnicalCard + "getInstances", TopTechnicalCard.class, null);

        return (instance != null) ? instance.getTechnicalCards() : null;

    }

    public boolean saveInstances(ArrayList<Produto> produtos) {

        Zapi comm = Zapi.getInstance(context);

        UploadMessage message = (UploadMessage) comm.sendRequest(ClassName, produtos, Version, Interface + "saveInstances", UploadMessage.class, null);

        return message != null;

    }

    /**
     * deleteInstances expects a list, so the one code is sent as a single-element list.
     */
    public boolean deleteInstance(String codigo) {

        ArrayList<InstanceRequest> mots = new ArrayList<>();

        mots.add(new InstanceRequest(codigo));

        Zapi comm = Zapi.getInstance(context);

        UploadMessage message = (UploadMessage) comm.sendRequest(ClassName, mots, Version, Interface + "deleteInstances", UploadMessage.class, null);

        return (message != null);
    }

    public Produto getInstance(String codigo) {

        InstanceRequest req = new InstanceRequest(codigo);

        Zapi comm = Zapi.getInstance(context);

        TopGetProduto instance = (TopGetProduto) comm.sendRequest(ClassName, req, Version, Interface + "getInstance", TopGetProduto.class, null);

        return (instance != null) ? instance.produto : null;
    }

    public static class getInstanceDeleteRequest {

        String lastupdate;

        public String getLastupdate() {
            return lastupdate;
        }

        public void setLastupdate(String lastupdate) {
            this.lastupdate = lastupdate;
        }

    }


    /**
     * Filter for incremental product fetches, filled by getProducts: condition and order are
     * strings, limit is the page size and offset is the number of rows to skip.
     */
    public static class getProdutosRequest {

        private String condition;
        private String order;
        private int limit;
        private int offset;

        protected getProdutosRequest() {
        }

        public String getCondition() {
            return condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
        }

        public int getLimit() {
            return limit;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }
    }


    /**
     * This envelope's list starts empty rather than null, as do those of TopProdutoStock and
     * TopTechnicalCard.
     */
    public static class TopProduto {

        private ArrayList<Produto> product = new ArrayList<>();

        protected TopProduto() {
        }

        public ArrayList<Produto> getProducts() {
            return this.product;
        }

        public void setProducts(ArrayList<Produto> product) {

            this.product = product;

        }
    }

    public static class TopProdutoStock {

        private ArrayList<ProductStockResponse> productstock = new ArrayList<>();

        protected TopProdutoStock() {
        }

        public ArrayList<ProductStockResponse> getProducts() {
            return this.productstock;
        }

        public void setProducts(ArrayList<ProductStockResponse> product) {

            this.productstock = product;

        }
    }

    public static class TopTechnicalCard {

        private ArrayList<TechnicalCard> technicalcard = new ArrayList<>();

        protected TopTechnicalCard() {
        }

        public ArrayList<TechnicalCard> getTechnicalCards() {
            return this.technicalcard;
        }

        /**
         * Replaces the technicalcard list held by this envelope.
         */
        public void setProducts(ArrayList<TechnicalCard> technicalcard) {

            this.technicalcard = technicalcard;

        }
    }

    /**
     * Single-product envelope used by getInstance.
     */
    public static class TopGetProduto {

        Produto produto;
    }

    public static class InstanceRequest {

        String codigo;


        public InstanceRequest(String codigo) {

            this.codigo = codigo;
        }
    }


}
