/*
 * Models a product as a plain bean that Gson fills from JSON, with SerializedName mapping the keys
 * whose names differ: descriptions, tax rates, classification codes, ten sale price levels with
 * and without VAT, stock data and nested lists. The photo is a base64 string plus transient
 * decoded bytes and a Bitmap that only setFotoBase64 and resizeFoto refresh, so deserialization
 * and setFotoBase64Only leave them stale or null. resizeFoto shrinks an oversized photo to a 150
 * by 150 PNG and stores it back through setFotoBase64. getPrecovenda(int) and
 * getPrecovendaSemIva(int) pick a price by level, and ProdutoPropriedadesToConsumoPropriedades
 * turns filled properties into consumption rows.
 */
package pt.dorririx.zsposmobile.models;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Base64;

import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import pt.dorririx.zsposmobile.api.zapi.model.ProductStock;

public class Produto {

    private int codigo;
    private String descricao;
    private double precovenda;
    /**
     * iva and iva2 are stored rates only; no method here applies them to precovenda or to the pvp
     * fields.
     */
    private double iva;
    private double iva2;
    private int familia;
    private int subfam;
    private int unidade;

    /**
     * Read from the JSON key foto; decoded copies of it live in the two transient fields below and
     * must be refreshed whenever this string changes.
     */
    @SerializedName("foto")
    private String fotoBase64;

    /**
     * Read from the JSON key image_url; nothing in this class loads or decodes it, unlike the
     * base64 photo.
     */
    @SerializedName("image_url")
    private String imageUrl;

    /**
     * Transient, so Gson neither writes nor reads it; after deserialization it is null until
     * setFotoBase64 or resizeFoto decodes fotoBase64.
     */
    private transient byte[] imgBitmapArray;
    /**
     * Same lifecycle as imgBitmapArray, but it can stay null while the bytes are set when
     * BitmapFactory cannot decode them as an image.
     */
    private transient Bitmap imgBitmap;

    private String obs;
    private int retalho;
    private int topo;

    private String referencia;

    /**
     * Compared with the BALANCA_ constants declared further down.
     */
    private int balanca;

    private double qtdstock;
    private int stocks;
    private int ordemtop;
    private int ordem;
    private int ordemlocal;
    private int listseparado;
    private String fundo;
    private String letra;
    private String descricaocurta;
    private String isencao;
    private int retencao;
    private int composto;

    private String lastupdate;
    private int prodstock;
    private int sync;
    private int loja;
    private String datacriacao;

    /**
     * Null when absent from the JSON, since there is no initializer; getCaracteristicas returns
     * this list itself, not a copy.
     */
    private ArrayList<ProdutoCaracteristica> caracteristicas;
    /**
     * Source list for ProdutoPropriedadesToConsumoPropriedades; the underscore name matches the
     * JSON key, because Gson uses field names when no SerializedName is given.
     */
    private ArrayList<ProdutoPropriedade> produtos_propriedades;

    /**
     * Price without VAT for level 1; the with-VAT price for level 1 is precovenda, as there is no
     * pvp1 field, which is why getPrecovenda(1) and getPrecovendaSemIva(1) read differently named
     * fields.
     */
    private double pvp1siva;
    private double pvp2;
    private double pvp2siva;
    private double pvp3;
    private double pvp3siva;
    private double pvp4;
    private double pvp4siva;
    private double pvp5;
    private double pvp5siva;
    private double pvp6;
    private double pvp6siva;
    private double pvp7;
    private double pvp7siva;
    private double pvp8;
    private double pvp8siva;
    private double pvp9;
    private double pvp9siva;
    private double pvp10;
    private double pvp10siva;
    private String codbarras;
    private double tara;
    /**
     * Optional nested object, null unless set or present in the JSON.
     */
    private TechnicalCard technicalCard;

    public double getIvaCompra() {
        return ivaCompra;
    }

    public void setIvaCompra(double ivaCompra) {
        this.ivaCompra = ivaCompra;
    }

    /**
     * Read from the JSON key ivacompra and kept apart from iva and iva2, with nothing here linking
     * them.
     */
    @SerializedName("ivacompra")
    private double ivaCompra;

    public double getIvaRevenda() {
        return ivaRevenda;
    }

    public void setIvaRevenda(double ivaRevenda) {
        this.ivaRevenda = ivaRevenda;
    }

    @SerializedName("ivarevenda")
    private double ivaRevenda;

    public void setProdutoOpcoes(List<ProdutoOpcoes> produtoOpcoes) {
        this.produtoOpcoes = produtoOpcoes;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<ProdutoOpcoes> getProdutoOpcoes() {
        return produtoOpcoes;
    }

    /**
     * Read from the JSON key produto_opcoes; the setter stores the list passed in and the getter
     * returns it unchanged.
     */
    @SerializedName("produto_opcoes")
    private List<ProdutoOpcoes> produtoOpcoes;

    /**
     * Converts the stored code string through TipoSaft.fromCode on every call; no TipoSaft
     * instance is kept.
     */
    public TipoSaft getTiposaft() {
        return TipoSaft.fromCode(tiposaft);
    }

    /**
     * Stores only the code; a null argument throws NullPointerException when getCode is called.
     */
    public void setTiposaft(TipoSaft tiposaft) {
        this.tiposaft = tiposaft.getCode();
    }

    /**
     * Held as a code string and converted by the two accessors above; this is its value before any
     * set or deserialization.
     */
    private String tiposaft = "";

    public int getMinComplementos() {
        return minComplementos;
    }

    public void setMinComplementos(int minComplementos) {
        this.minComplementos = minComplementos;
    }

    /**
     * Read from min_complementos; nothing here ties it to maxComplementos or to the size of
     * complementares.
     */
    @SerializedName("min_complementos")
    private int minComplementos;

    public int getMaxComplementos() {
        return maxComplementos;
    }

    public void setMaxComplementos(int maxComplementos) {
        this.maxComplementos = maxComplementos;
    }

    @SerializedName("max_complementos")
    private int maxComplementos;

    private ArrayList<ProdutoComplementar> complementares;

    public ArrayList<ProdutoComplementar> getComplementares() {
        return complementares;
    }

    public void setComplementares(ArrayList<ProdutoComplementar> complementares) {
        this.complementares = complementares;
    }

    /**
     * False both for a null list, as when the JSON omits complementares, and for an empty one;
     * true with at least one entry.
     */
    public boolean hasComplements() {
        return complementares != null && !complementares.isEmpty();
    }

    public int getComposto() {
        return composto;
    }

    public void setComposto(int composto) {
        this.composto = composto;
    }

    public TechnicalCard getTechnicalCard() {
        return technicalCard;
    }

    public void setTechnicalCard(TechnicalCard technicalCard) {
        this.technicalCard = technicalCard;
    }

    public ProductStock getStockinfo() {
        return stockinfo;
    }

    public void setStockinfo(ProductStock stockinfo) {
        this.stockinfo = stockinfo;
    }

    /**
     * Optional stock details, null unless set or present in the JSON.
     */
    private ProductStock stockinfo;

    /**
     * Named values for balanca; setBalanca stores any int without checking it against them.
     */
    public static final int BALANCA_NAO = 0;
    public static final int BALANCA_SIM = 1;
    public static final int BALANCA_PEDIR_QTD = 2;
    public static final int BALANCA_PEDIR_VALOR = 4;

    /**
     * Initialized non-null so getDataultcompra has a value when the object is built through the
     * no-arg constructor and nothing sets it.
     */
    private String dataultcompra = "1900-01-01";
    private double precocompra;

    /**
     * Flag and code fields set to 0 explicitly, the same value Java gives an int field by default.
     */
    private int revenda = 0;
    private int autoquebra = 0;
    private int excluirdescontos = 0;
    private int cozinha = 0;
    private int grupo = 0;
    private int meiadose = 0;
    private int prepagamento = 0;
    private int codigopp = 0;
    private int consumominimo = 0;
    private int restricted = 0;
    private int compra = 0;
    private int maxopcoes = 0;
    private int categoria = 0;
    private int subcategoria = 0;
    private int uncompra = 0;
    private int uninventario = 0;


    private int vendersemstock;

    private List<ProdutoTaxa> produtos_taxas;

    private ArrayList<ProdutoUnidade> produnidades;

    public ArrayList<ProdutoCaracteristica> getCaracteristicas() {
        return caracteristicas;
    }

    public void setCaracteristicas(ArrayList<ProdutoCaracteristica> caracteristicas) {
        this.caracteristicas = caracteristicas;
    }

    public ArrayList<ProdutoPropriedade> getProdutos_propriedades() {
        return produtos_propriedades;
    }

    public void setProdutos_propriedades(ArrayList<ProdutoPropriedade> produtos_propriedades) {
        this.produtos_propriedades = produtos_propriedades;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public double getIva() {
        return iva;
    }

    public void setIva(double iva) {
        this.iva = iva;
    }

    public double getIva2() {
        return iva2;
    }

    public void setIva2(double iva2) {
        this.iva2 = iva2;
    }

    public int getFamilia() {
        return familia;
    }

    public void setFamilia(int familia) {
        this.familia = familia;
    }

    public int getSubfam() {
        return subfam;
    }

    public void setSubfam(int subfam) {
        this.subfam = subfam;
    }

    public int getUnidade() {
        return unidade;
    }

    public void setUnidade(int unidade) {
        this.unidade = unidade;
    }

    public String getFotoBase64() {
        return fotoBase64;
    }

    /**
     * Replaces only the string, leaving imgBitmap and imgBitmapArray describing whatever photo was
     * decoded before, or null.
     */
    public void setFotoBase64Only(String fotoBase64) {
        this.fotoBase64 = fotoBase64;
    }

    /**
     * Resets both decoded copies first, so a null or blank value leaves them null instead of still
     * showing the previous image.
     */
    public void setFotoBase64(String fotoBase64) {
        this.fotoBase64 = fotoBase64;
        imgBitmap = null;
        imgBitmapArray = null;

        if (this.fotoBase64 == null || this.fotoBase64.trim().isEmpty()) {
            return;
        }

        // Base64.decode throws IllegalArgumentException on malformed input, leaving the new string
        // stored and both decoded copies null. BitmapFactory returns null for bytes that are not
        // an image, so imgBitmap can be null while imgBitmapArray holds the raw bytes.
        byte[] data = Base64.decode(fotoBase64, Base64.NO_WRAP);
        imgBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        imgBitmapArray = data;
    }

    /**
     * Rebuilds the decoded copies from fotoBase64 and, only when a side exceeds 150 px, replaces
     * the photo with a 150 by 150 version; photos of 150 px or less are never enlarged or
     * re-encoded. A blank string returns without touching the cached copies.
     */
    public void resizeFoto() {

        if (this.fotoBase64 == null || this.fotoBase64.trim().isEmpty()) {
            return;
        }

        byte[] data = Base64.decode(this.fotoBase64, Base64.NO_WRAP);
        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
        imgBitmap = bmp;
        imgBitmapArray = data;

        // A photo that cannot be decoded stays as stored, with imgBitmap null and imgBitmapArray
        // holding its bytes.
        if (bmp == null) return;

        // Float values keep the scale division below from being integer division.
        float w = (float) bmp.getWidth();
        float h = (float) bmp.getHeight();

        // A 150x150 photo is kept as is, while a 100x160 one is resized because its height alone
        // exceeds the limit.
        if ((h > 150) || (w > 150)) {

            // Scale the larger side to 150px and center on a 150x150 canvas
            Bitmap bitmap = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
            // A new ARGB_8888 bitmap starts fully transparent, so the bands left around a
            // non-square photo stay transparent in the PNG.
            Canvas canvas = new Canvas(bitmap);

            // The scale follows the larger side. For example, a 300x200 photo gives scale 0.5 and a
            // scaled height of 100, so mtop = (150 - 100) / 2 = 25.
            float scale = 150 / Math.max(w, h);
            float mtop = (150 - h * scale) / 2;
            // For the 300x200 photo the scaled width is exactly 150, so mleft = 0 and only the top
            // and bottom bands appear.
            float mleft = (150 - w * scale) / 2;

            Matrix matrix = new Matrix();
            // preScale is applied to the points first and the translation after it. That keeps
            // mleft and mtop in output pixels instead of being scaled again.
            matrix.postTranslate(mleft, mtop);
            matrix.preScale(scale, scale);

            Paint paint = new Paint();
            // Filtering smooths the pixels when the photo is scaled down instead of sampling the
            // nearest one.
            paint.setFilterBitmap(true);

            canvas.drawBitmap(bmp, matrix, paint);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so Android ignores the quality argument of 100, and the transparent
            // bands keep their alpha.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] byte_arr = baos.toByteArray();
            // Going through setFotoBase64 rather than assigning the field also re-decodes the new
            // PNG, so imgBitmap and imgBitmapArray become 150x150 as well.
            this.setFotoBase64(Base64.encodeToString(byte_arr, Base64.NO_WRAP));

        }
    }

    public String getObs() {
        return obs;
    }

    public void setObs(String obs) {
        this.obs = obs;
    }

    public int getRetalho() {
        return retalho;
    }

    public void setRetalho(int retalho) {
        this.retalho = retalho;
    }

    public int getTopo() {
        return topo;
    }

    public void setTopo(int topo) {
        this.topo = topo;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public int getBalanca() {
        return balanca;
    }

    public void setBalanca(int balanca) {
        this.balanca = balanca;
    }

    public double getQtdstock() {
        return qtdstock;
    }

    public void setQtdstock(double qtdstock) {
        this.qtdstock = qtdstock;
    }

    public int getStocks() {
        return stocks;
    }

    public void setStocks(int stocks) {
        this.stocks = stocks;
    }

    public double getPrecovenda() {
        return precovenda;
    }

    public void setPrecovenda(double precovenda) {
        this.precovenda = precovenda;
    }

    public int getOrdemtop() {
        return ordemtop;
    }

    public void setOrdemtop(int ordemtop) {
        this.ordemtop = ordemtop;
    }

    public int getOrdem() {
        return ordem;
    }

    public void setOrdem(int ordem) {
        this.ordem = ordem;
    }

    public int getOrdemlocal() {
        return ordemlocal;
    }

    public void setOrdemlocal(int ordemlocal) {
        this.ordemlocal = ordemlocal;
    }

    public String getFundo() {
        return fundo;
    }

    public void setFundo(String fundo) {
        this.fundo = fundo;
    }

    public String getLetra() {
        return letra;
    }

    public void setLetra(String letra) {
        this.letra = letra;
    }

    public String getDescricaocurta() {
        return descricaocurta;
    }

    public void setDescricaocurta(String descricaocurta) {
        this.descricaocurta = descricaocurta;
    }

    public String getIsencao() {
        return isencao;
    }

    public void setIsencao(String isencao) {
        this.isencao = isencao;
    }

    public int getRetencao() {
        return retencao;
    }

    public void setRetencao(int retencao) {
        this.retencao = retencao;
    }

    public String getLastupdate() {
        return lastupdate;
    }

    public void setLastupdate(String lastupdate) {
        this.lastupdate = lastupdate;
    }

    public int getProdstock() {
        return prodstock;
    }

    public void setProdstock(int prodstock) {
        this.prodstock = prodstock;
    }

    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    public int getLoja() {
        return loja;
    }

    public void setLoja(int loja) {
        this.loja = loja;
    }

    public String getDatacriacao() {
        return datacriacao;
    }

    public void setDatacriacao(String datacriacao) {
        this.datacriacao = datacriacao;
    }

    public int getVendersemstock() {
        return vendersemstock;
    }

    public void setVendersemstock(int vendersemstock) {
        this.vendersemstock = vendersemstock;
    }

    public double getPvp7() {
        return pvp7;
    }

    public void setPvp7(double pvp7) {
        this.pvp7 = pvp7;
    }

    public double getPvp2() {
        return pvp2;
    }

    public void setPvp2(double pvp2) {
        this.pvp2 = pvp2;
    }

    public double getPvp3() {
        return pvp3;
    }

    public void setPvp3(double pvp3) {
        this.pvp3 = pvp3;
    }

    public double getPvp4() {
        return pvp4;
    }

    public void setPvp4(double pvp4) {
        this.pvp4 = pvp4;
    }

    public double getPvp5() {
        return pvp5;
    }

    public void setPvp5(double pvp5) {
        this.pvp5 = pvp5;
    }

    public double getPvp6() {
        return pvp6;
    }

    public void setPvp6(double pvp6) {
        this.pvp6 = pvp6;
    }

    public double getPvp8() {
        return pvp8;
    }

    public void setPvp8(double pvp8) {
        this.pvp8 = pvp8;
    }

    public double getPvp9() {
        return pvp9;
    }

    public void setPvp9(double pvp9) {
        this.pvp9 = pvp9;
    }

    public double getPvp10() {
        return pvp10;
    }

    public void setPvp10(double pvp10) {
        this.pvp10 = pvp10;
    }

    public double getPvp1siva() {
        return pvp1siva;
    }

    public void setPvp1siva(double pvp1siva) {
        this.pvp1siva = pvp1siva;
    }

    public double getPvp2siva() {
        return pvp2siva;
    }

    public void setPvp2siva(double pvp2siva) {
        this.pvp2siva = pvp2siva;
    }

    public double getPvp3siva() {
        return pvp3siva;
    }

    public void setPvp3siva(double pvp3siva) {
        this.pvp3siva = pvp3siva;
    }

    public double getPvp4siva() {
        return pvp4siva;
    }

    public void setPvp4siva(double pvp4siva) {
        this.pvp4siva = pvp4siva;
    }

    public double getPvp5siva() {
        return pvp5siva;
    }

    public void setPvp5siva(double pvp5siva) {
        this.pvp5siva = pvp5siva;
    }

    public double getPvp6siva() {
        return pvp6siva;
    }

    public void setPvp6siva(double pvp6siva) {
        this.pvp6siva = pvp6siva;
    }

    public double getPvp7siva() {
        return pvp7siva;
    }

    public void setPvp7siva(double pvp7siva) {
        this.pvp7siva = pvp7siva;
    }

    public double getPvp8siva() {
        return pvp8siva;
    }

    public void setPvp8siva(double pvp8siva) {
        this.pvp8siva = pvp8siva;
    }

    public double getPvp9siva() {
        return pvp9siva;
    }

    public void setPvp9siva(double pvp9siva) {
        this.pvp9siva = pvp9siva;
    }

    public double getPvp10siva() {
        return pvp10siva;
    }

    public void setPvp10siva(double pvp10siva) {
        this.pvp10siva = pvp10siva;
    }

    public String getCodbarras() {
        return codbarras;
    }

    public void setCodbarras(String codbarras) {
        this.codbarras = codbarras;
    }

    public double getTara() {
        return tara;
    }

    public void setTara(double tara) {
        this.tara = tara;
    }

    public int getListseparado() {
        return listseparado;
    }

    public void setListseparado(int listseparado) {
        this.listseparado = listseparado;
    }

    /**
     * Builds one ConsumoPropriedade per property whose valor has non-whitespace text, copying the
     * property identifiers and the consumption code. Returns an empty list, never null, when
     * produtos_propriedades is null or empty, and then consumo is not read; otherwise consumo must
     * be non-null once a filled property is reached.
     */
    public ArrayList<ConsumoPropriedade> ProdutoPropriedadesToConsumoPropriedades(Consumo consumo) {

        ArrayList<ConsumoPropriedade> consumoPropriedadeArrayList = new ArrayList<>();

        if (produtos_propriedades != null && !produtos_propriedades.isEmpty()) {

            for (ProdutoPropriedade pp : produtos_propriedades) {

                // Whitespace-only values are skipped as well as null ones, so a product with three
                // properties of which one is blank yields two rows.
                if (pp.getValor() == null || pp.getValor().trim().isEmpty()) {
                    continue;
                }

                ConsumoPropriedade cp = new ConsumoPropriedade();
                cp.setCodigo(consumo.getCodigo());
                cp.setValor_propriedade(pp.getValor());
                cp.setUid_propriedade(pp.getUid());
                cp.setCod_produto(pp.getCod_produto());
                cp.setCod_propriedade(pp.getCod_propriedade());
                cp.setPropriedade(pp.getPropriedade());
                // The quantity is the negated consumption quantity: a consumo with qtd 2 gives
                // each row a quantity of -2, and one with qtd -1 gives 1.
                cp.setQuantidade(-consumo.getQtd());

                consumoPropriedadeArrayList.add(cp);
            }
        }

        return consumoPropriedadeArrayList;
    }


    /**
     * Returns the stored array itself, so changes made by the caller alter the cached bytes; null
     * until a photo is decoded.
     */
    public byte[] getImgBitmapArray() {
        return imgBitmapArray;
    }

    /**
     * Null until setFotoBase64 or resizeFoto decodes a valid image, including right after Gson
     * deserialization.
     */
    public Bitmap getImgBitmap() {
        return imgBitmap;
    }

    public int getUncompra() {
        return uncompra;
    }

    public void setUncompra(int uncompra) {
        this.uncompra = uncompra;
    }

    public int getUninventario() {
        return uninventario;
    }

    public void setUninventario(int uninventario) {
        this.uninventario = uninventario;
    }

    /**
     * Maps a price level to its with-VAT field: 1 reads precovenda and 2 to 10 read pvp2 to pvp10.
     * Any other level, such as 0, -1 or 11, falls back to precovenda, so an unknown level gives
     * the level 1 price without any error.
     */
    public double getPrecovenda(int nivelPreco) {
        switch (nivelPreco) {
            case 1:
                return getPrecovenda();
            case 2:
                return getPvp2();
            case 3:
                return getPvp3();
            case 4:
                return getPvp4();
            case 5:
                return getPvp5();
            case 6:
                return getPvp6();
            case 7:
                return getPvp7();
            case 8:
                return getPvp8();
            case 9:
                return getPvp9();
            case 10:
                return getPvp10();
        }
        return getPrecovenda();
    }

    /**
     * Same mapping over the without-VAT fields pvp1siva to pvp10siva, with levels outside 1 to 10
     * returning pvp1siva. Level 3 returns pvp3siva, which this class never derives from pvp3 and
     * iva, so the two agree only if both were set.
     */
    public double getPrecovendaSemIva(int nivelPreco) {
        switch (nivelPreco) {
            case 1:
                return getPvp1siva();
            case 2:
                return getPvp2siva();
            case 3:
                return getPvp3siva();
            case 4:
                return getPvp4siva();
            case 5:
                return getPvp5siva();
            case 6:
                return getPvp6siva();
            case 7:
                return getPvp7siva();
            case 8:
                return getPvp8siva();
            case 9:
                return getPvp9siva();
            case 10:
                return getPvp10siva();
        }
        return getPvp1siva();
    }

    public double getPrecocompra() {
        return precocompra;
    }

    public void setPrecocompra(double precocompra) {
        this.precocompra = precocompra;
    }

    public String getDataultcompra() {
        return dataultcompra;
    }

    public void setDataultcompra(String dataultcompra) {
        this.dataultcompra = dataultcompra;
    }

    public int getRevenda() {
        return revenda;
    }

    public void setRevenda(int revenda) {
        this.revenda = revenda;
    }

    public int getAutoquebra() {
        return autoquebra;
    }

    public void setAutoquebra(int autoquebra) {
        this.autoquebra = autoquebra;
    }

    public int getExcluirdescontos() {
        return excluirdescontos;
    }

    public void setExcluirdescontos(int excluirdescontos) {
        this.excluirdescontos = excluirdescontos;
    }

    public int getCozinha() {
        return cozinha;
    }

    public void setCozinha(int cozinha) {
        this.cozinha = cozinha;
    }

    public int getGrupo() {
        return grupo;
    }

    public void setGrupo(int grupo) {
        this.grupo = grupo;
    }

    public int getMeiadose() {
        return meiadose;
    }

    public void setMeiadose(int meiadose) {
        this.meiadose = meiadose;
    }

    public int getPrepagamento() {
        return prepagamento;
    }

    public void setPrepagamento(int prepagamento) {
        this.prepagamento = prepagamento;
    }

    public int getCodigopp() {
        return codigopp;
    }

    public void setCodigopp(int codigopp) {
        this.codigopp = codigopp;
    }

    public int getConsumominimo() {
        return consumominimo;
    }

    public void setConsumominimo(int consumominimo) {
        this.consumominimo = consumominimo;
    }

    public int getRestricted() {
        return restricted;
    }

    public void setRestricted(int restricted) {
        this.restricted = restricted;
    }

    public int getMaxopcoes() {
        return maxopcoes;
    }

    public void setMaxopcoes(int maxopcoes) {
        this.maxopcoes = maxopcoes;
    }

    public int getCompra() {
        return compra;
    }

    public void setCompra(int compra) {
        this.compra = compra;
    }

    public int getCategoria() {
        return categoria;
    }

    public void setCategoria(int categoria) {
        this.categoria = categoria;
    }

    public int getSubcategoria() {
        return subcategoria;
    }

    public void setSubcategoria(int subcategoria) {
        this.subcategoria = subcategoria;
    }

    /**
     * Returns the stored list itself; each ProdutoTaxa pairs a product code with a tax code.
     */
    public List<ProdutoTaxa> getProdutos_taxas() {
        return produtos_taxas;
    }

    public void setProdutos_taxas(List<ProdutoTaxa> produtos_taxas) {
        this.produtos_taxas = produtos_taxas;
    }

    public ArrayList<ProdutoUnidade> getProdunidades() {
        return produnidades;
    }

    public void setProdunidades(ArrayList<ProdutoUnidade> produnidades) {
        this.produnidades = produnidades;
    }
}
