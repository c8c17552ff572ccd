/*
 * Builds the four XML requests of the loyalty service from the current sale and terminal, and
 * sends each through Zapi.SendRequestFreebee. Each public call builds its XML with the matching
 * build method, then posts it under the "freebee" class name and its method name. The reply comes
 * back synchronously, which is why Yunit calls these from AsyncTask workers. The start and finish
 * requests copy the displayed consumption lines from DbAdapter and the sale total from Global, and
 * every request takes its terminal ID from Yunit.
 */
package pt.dorririx.zsposmobile.integrations.freebee;

import android.content.Context;

import java.util.ArrayList;

import pt.dorririx.zsposmobile.db.DbAdapter;
import pt.dorririx.zsposmobile.helpers.Global;
import pt.dorririx.zsposmobile.models.Consumo;
import pt.dorririx.zsposmobile.tools.TimeTools;
import pt.dorririx.zsposmobile.zapi.Zapi;

public class YunitComunicator
{
	
	public static final String Version = "v1.6"; 
	
	private static final String ClassName = "freebee";
	
	private static final String Interface = "FreeBee/";
	
	private static final String registoTerminalMethod = "registo_terminal";
	private static final String iniciaTransacaoMethod = "inicia_transacao";
	private static final String pedidoAccaoMethod = "pedido_accao";
	private static final String finalizaTransacaoMethod = "finaliza_transacao";

	private static YunitComunicator mInstance;
	
	/**
	 * Set only when the first instance is created; Contexts passed to later getInstance calls are
	 * ignored.
	 */
	private Context context;

	protected YunitComunicator(Context ctx)
	{
		context = ctx;
	}

	public static synchronized YunitComunicator getInstance(Context ctx)
	{
		if (mInstance == null) {
			   
			mInstance = new YunitComunicator(ctx);
			
		}
		
		return mInstance;
	}

	public YunitResponse registo_terminal() {
		YunitResponse result = null;
		
		String xmlInput = buildRegistoRequest();
		
		// YunitResponse.class tells SendRequestFreebee which type to parse the reply into; the
		// cast relies on that.
		result = (YunitResponse) Zapi.getInstance(this.context).SendRequestFreebee(ClassName, xmlInput, registoTerminalMethod, YunitResponse.class, null);

		return result;
	}
	
	public YunitResponse inicia_transacao() {
		YunitResponse result = null;

		String xmlInput = buildIniciaRequest();
		
		result = (YunitResponse) Zapi.getInstance(this.context).SendRequestFreebee(ClassName, xmlInput, iniciaTransacaoMethod, YunitResponse.class, null);

		return result;
	}
	
	public YunitResponse pedido_accao(YunitAccaoRequest req) {
		YunitResponse result = null;

		String xmlInput = buildPedidoAccaoRequest(req);
		
		result = (YunitResponse) Zapi.getInstance(this.context).SendRequestFreebee(ClassName, xmlInput, pedidoAccaoMethod, YunitResponse.class, null);

		return result;
	}
	
	
	public YunitResponse finaliza_transacao(int id_loyalty, String newdoc) {
		YunitResponse result = null;
		
		String xmlInput = buildFinalizaRequest(id_loyalty, newdoc);
		
		result = (YunitResponse) Zapi.getInstance(this.context).SendRequestFreebee(ClassName, xmlInput, finalizaTransacaoMethod, YunitResponse.class, null);

		return result;
	}
	
	public String buildPedidoAccaoRequest(YunitAccaoRequest req)
	{
		// Action requests always send an empty id_dorririx. The terminal ID is read again on each
		// call.
		req.id_dorririx = "";
		req.id_terminal = Yunit.getInstance(this.context).getTerminalID();
		
		return req.toXML();
	}
	
	public String buildRegistoRequest()
	{
		YunitRegistoRequest req = new YunitRegistoRequest();
		
		req.id_programa = "999999999";
		req.id_terminal = Yunit.getInstance(this.context).getTerminalID();
		
		return req.toXML();
	}
	
	/**
	 * Opens a transaction with no document and no loyalty id. Subtotal and total both take Global
	 * Total, and the header discount is 0.
	 */
	public String buildIniciaRequest()
	{
		YunitRequest req = new YunitRequest();
		double total = 0;
		double subtotal = 0;
		double desconto = 0;
		
		req.id_dorririx = "";
		req.id_terminal = Yunit.getInstance(this.context).getTerminalID();
		req.id_yloyalty = 0;
		subtotal = Global.getInstance().Total;
		desconto = 0;
		total = Global.getInstance().Total;
		req.subtotal = subtotal;
		req.desconto = desconto;
		req.total = total;
		req.dataehora = TimeTools.currentDateTime();
		
		DbAdapter db = DbAdapter.getInstance(this.context);
		ArrayList<Consumo> consumos = db.getConsumoToDisplay();
		
		req.linhas = new ArrayList<>();
		
		for (Consumo consumo : consumos)
		{
		
			YunitRequest.Linha linha = req.new Linha();
			linha.posicao = consumo.getCodigo();
			linha.codigo = consumo.getId_Produto();
			linha.nome = consumo.getDescricao();
			linha.preco_unitario = consumo.getPreco();
			linha.quantidade = consumo.getQtd();
			// Each line's subtotal is list price times quantity, and desconto is the difference to
			// the charged value. E.g. preco 2.50, qtd 3 and valor 7.00 give subtotal 7.50 and
			// desconto -0.50.
			linha.subtotal = consumo.getPreco() * consumo.getQtd();
			linha.desconto = consumo.getValor() - (consumo.getPreco() * consumo.getQtd());
			linha.preco_total = consumo.getValor();
			linha.taxa_iva = consumo.getIva();
			
			req.linhas.add(linha);
		}
		
		return req.toXML();
	}
	
	/**
	 * Same header as buildIniciaRequest, but it carries the new document and the loyalty id of the
	 * open transaction.
	 */
	public String buildFinalizaRequest(int id_yloyalty, String newdoc)
	{
		YunitRequest req = new YunitRequest();
		double total = 0;
		double subtotal = 0;
		double desconto = 0;
		
		req.id_dorririx = newdoc;
		req.id_terminal = Yunit.getInstance(this.context).getTerminalID();
		req.id_yloyalty = id_yloyalty;
		subtotal = Global.getInstance().Total;
		desconto = 0;
		total = Global.getInstance().Total;
		req.subtotal = subtotal;
		req.desconto = desconto;
		req.total = total;
		req.dataehora = TimeTools.currentDateTime();
		
		DbAdapter db = DbAdapter.getInstance(this.context);
		ArrayList<Consumo> consumos = db.getConsumoToDisplay();
		
		req.linhas = new ArrayList<>();
		
		for (Consumo consumo : consumos)
		{
		
			YunitRequest.Linha linha = req.new Linha();
			linha.posicao = consumo.getCodigo();
			linha.codigo = consumo.getId_Produto();
			linha.nome = consumo.getDescricao();
			linha.preco_unitario = consumo.getPreco();
			linha.quantidade = consumo.getQtd();
			// Here each line reports the charged value as both subtotal and total with a zero
			// discount, unlike the opening request.
			linha.subtotal = consumo.getValor();
			linha.desconto = 0;
			linha.preco_total = consumo.getValor();
			linha.taxa_iva = consumo.getIva();
			
			req.linhas.add(linha);
		}
		
		return req.toXML();
	}

	

	
}
