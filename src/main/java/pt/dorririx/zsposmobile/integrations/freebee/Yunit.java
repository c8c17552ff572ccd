/*
 * Runs the loyalty exchange with the remote service from the UI thread. Each yunit_ call shows a
 * blocking progress dialog, runs one YunitComunicator request in an AsyncTask, and reports through
 * OnYunitCompleteListener. Replies pass through processYunit or processRegisterYunit: codigo "001"
 * opens a form built by showYunitForm, "000" completes with success, and any other code completes
 * with failure. A form button sends the entered values through yunit_pedido_accao, whose reply
 * goes back into processYunit, so one session can show several forms until a final code arrives or
 * "cancelar" is chosen.
 */
package pt.dorririx.zsposmobile.integrations.freebee;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import java.util.ArrayList;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.helpers.Global;
import pt.dorririx.zsposmobile.zapi.Zapi;

public class Yunit
{
	private static Yunit  mInstance;
	/**
	 * Set by getInstance on each call, so getTerminalID reads the Zapi user through the most
	 * recently passed Context.
	 */
	private Context context;
	
	/**
	 * Joins serial, loja and posto with underscores, e.g. serial "A1", loja 3, posto 2 gives
	 * "A1_3_2". A null or empty serial, or any exception while reading the user, yields an empty
	 * string.
	 */
	public String getTerminalID()
	{
		try {
			String serial = Zapi.getInstance(this.context).user.getSerial();
			if (serial == null || serial.equals("")) {
				return "";
			} else {
				return serial + "_" + Zapi.getInstance(this.context).user.getLoja() + "_" + Zapi.getInstance(this.context).user.getPosto(); 
			}
		} catch (Exception e) {
			
		}
		return "";
	}
	
	/**
	 * Creates the shared instance once, then swaps in the given Context on every call, so the last
	 * caller's Context wins.
	 */
	public static synchronized Yunit getInstance(Context ctx)
	{
		
		if (mInstance == null) {
			mInstance = new Yunit();
		}
		
		mInstance.context = ctx;
		
		return mInstance;
	}
	
	/**
	 * Starts terminal registration. The progress dialog can't be dismissed by the user and stays
	 * up until the background request returns. A non-null reply is routed through
	 * processRegisterYunit; a null reply reports (null, false, false).
	 */
	public static void yunit_registo_terminal(final Context ctx, final OnYunitCompleteListener listener)
	{
		ProgressDialog pd;
		pd = new ProgressDialog(ctx);
		pd.setCancelable(false);
		pd.setIndeterminate(true);
		pd.setMessage(ctx.getResources().getString(R.string.ProcessingMsg));
		pd.show();
                       
		@SuppressLint("StaticFieldLeak")
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			// Written on the worker thread and read in onPostExecute, which AsyncTask runs after
			// doInBackground finishes and on the UI thread, so no extra locking is needed.
			YunitResponse resp;
			
			@Override
			protected Void doInBackground(Void... params) {
				
				resp = YunitComunicator.getInstance(ctx).registo_terminal();
				
				return null;
			}
			
			@Override
			protected void onPostExecute(Void params) {
               
				// The spinner is closed before the listener runs, so any form opened next is not
				// left under it.
				if ((pd != null) && pd.isShowing()) {
					pd.dismiss();
				}
				
				if (resp != null) {
					processRegisterYunit(ctx, resp, listener);
				} else {
					listener.onComplete(null, false, false);
				}
               
				
			}
		};
		
		// On API 11 and later, plain execute queues tasks on one serial thread; the thread pool
		// lets this request start without waiting behind other AsyncTasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
		else
			task.execute((Void[]) null);
        
	}
	
	/**
	 * Asks the service to open a transaction for the current sale. processYunit calls this when it
	 * has no response yet, and the reply goes straight back into processYunit.
	 */
	public static void yunit_inicia_transacao(final Context ctx, final OnYunitCompleteListener listener)
	{
		ProgressDialog pd;
		pd = new ProgressDialog(ctx);
		pd.setCancelable(false);
		pd.setIndeterminate(true);
		pd.setMessage(ctx.getResources().getString(R.string.ProcessingMsg));
		pd.show();
                       
		@SuppressLint("StaticFieldLeak")
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			YunitResponse resp;
			
			@Override
			protected Void doInBackground(Void... params) {
				
				resp = YunitComunicator.getInstance(ctx).inicia_transacao();
				
				return null;
			}
			
			@Override
			protected void onPostExecute(Void params) {
               
				if ((pd != null) && pd.isShowing()) {
					// Any exception from dismiss is swallowed, so the listener below is still
					// called.
					try {
						pd.dismiss();
					} catch (Exception e) {
					}
				}
				
				if (resp != null) {
					processYunit(ctx, resp, listener);
				} else {
					listener.onComplete(null, false, false);
				}
				
			}
		};
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
		else
			task.execute((Void[]) null);
        
	}
	
	/**
	 * Sends the user's choice from a form. When request.accao is "cancelar", the reply's content
	 * is not examined and the listener gets cancelled=true. Replies to any other action go back
	 * through processYunit, which may show another form.
	 */
	public static void yunit_pedido_accao(final Context ctx, final YunitAccaoRequest request, final OnYunitCompleteListener listener)
	{
		ProgressDialog pd;
		pd = new ProgressDialog(ctx);
		pd.setCancelable(false);
		pd.setIndeterminate(true);
		pd.setMessage(ctx.getResources().getString(R.string.ProcessingMsg));
		pd.show();
                       
		@SuppressLint("StaticFieldLeak")
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			YunitResponse resp;
			
			@Override
			protected Void doInBackground(Void... params) {
				
				resp = YunitComunicator.getInstance(ctx).pedido_accao(request);
				
				return null;
			}
			
			@Override
			protected void onPostExecute(Void params) {
               
				if ((pd != null) && pd.isShowing()) {
					try {
						pd.dismiss();
					} catch (Exception e) {
					}
				}
				
				if (resp != null) {
					if (request.accao.equals("cancelar")) {
						listener.onComplete(null, false, true);
					} else {
						processYunit(ctx, resp, listener);
					}
				} else {
					listener.onComplete(null, false, false);
				}
				
			}
		};
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
		else
			task.execute((Void[]) null);
        
	}
	
	/**
	 * Renders the service's screen description as a dialog: one CheckBox per "checkbox" field, and
	 * a bold label plus a single-line EditText for every other field, followed by a right-aligned
	 * row of buttons, one per botao. With a null response, no fields or no buttons, no dialog
	 * appears and the listener gets the response with success=false.
	 */
	public static void showYunitForm(final Context ctx, final YunitResponse response, final OnYunitCompleteListener listener)
	{
		if (response != null) {
			
			final boolean tablet = Global.isTablet(ctx);
			
			// One request object is shared by all buttons. nome and id_yloyalty come from the
			// response here, while accao and campos are refilled on each click.
			final YunitAccaoRequest req = new YunitAccaoRequest();
			
			req.nome = response.nome;
			req.id_yloyalty = response.id_yloyalty;
			
			if ((response.ecra.campos.campo != null) && (response.ecra.botoes.botao != null) && (response.ecra.campos.campo.size() > 0)
			    && (response.ecra.botoes.botao.size() > 0)) {
				
				LayoutInflater layoutInflaterAndroid = LayoutInflater.from(ctx);
				LinearLayout view = (LinearLayout) layoutInflaterAndroid.inflate(R.layout.yunitform, null);
				final LinearLayout layout = view.findViewById(R.id.yunitform);
				
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				builder.setCancelable(false);
				builder.setTitle(response.ecra.header.caption);
				builder.setIcon(R.drawable.ic_freebee);
				builder.setView(layout);
				
				final AlertDialog diag = builder.create();
				
				for (YunitResponse.Ecra.Campos.Campo campo : response.ecra.campos.campo) {
					
					if (campo.tipo.equals("checkbox")) {
						
						CheckBox chk = new CheckBox(ctx);
						// The field name is kept in the view tag; the click handler reads it back
						// to name the submitted value.
						chk.setTag(campo.nome);
						chk.setText(campo.label);
						
						// Only "1" checks the box. Any other non-null default unchecks it, and a
						// null default leaves the CheckBox as created.
						if (campo.default_value != null) {
							if (campo.default_value.equals("1")) {
								chk.setChecked(true);
							} else {
								chk.setChecked(false);
							}
						}
						
						layout.addView(chk);
						
					} else {
						
						TextView label = new TextView(ctx);
						label.setText(campo.label);
						
						if (tablet) {
							label.setTextSize(22);
						} else {
							label.setTextSize(18);
						}
						
						label.setTypeface(Typeface.createFromAsset(ctx.getAssets(), "fonts/lane.ttf"), Typeface.BOLD);
						
						layout.addView(label);
						
						// Fields start editable, and a readonly value other than "1" or "0" leaves
						// them that way.
						boolean longclickable = true;
						boolean focusable = true;
						
						// readonly "1" locks the field
						if (campo.readonly != null) {
							if (campo.readonly.equals("1")) {
								longclickable = false;
								focusable = false;
							}
							if (campo.readonly.equals("0")) {
								longclickable = true;
								focusable = true;
							}
						}
						
						EditText input = new EditText(ctx);
						input.setSingleLine(true);
						input.setTag(campo.nome);
						
						// Input type follows tipo, and a tipo not listed here keeps the EditText's
						// default type. The password variation is combined with TYPE_CLASS_TEXT so
						// it takes effect.
						if (campo.tipo.equals("password")) {
							input.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
						}
						if (campo.tipo.equals("texto") || campo.tipo.equals("alfanumerico")) {
							input.setInputType(InputType.TYPE_CLASS_TEXT);
						}
						if (campo.tipo.equals("decimal") || campo.tipo.equals("moeda")) {
							input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
						}
						if (campo.tipo.equals("numerico")) {
							input.setInputType(InputType.TYPE_CLASS_NUMBER);
						}
						
						if (campo.default_value != null) {
							input.setText(campo.default_value);
						}
						
						input.setLongClickable(longclickable);
						input.setFocusable(focusable);
						layout.addView(input);
					}
				}
				
				final LinearLayout btnlayout = new LinearLayout(ctx);
				LinearLayout.LayoutParams lparams = null;
				
				// Tablets get larger controls: row height 55 dp vs 45 dp, and below, button width
				// 150 dp vs 90 dp and text size 15 vs 12.
				if (tablet) {
					lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Global.dpToPx(ctx, 55));
				} else {
					lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Global.dpToPx(ctx, 45));
				}
				
				btnlayout.setOrientation(LinearLayout.HORIZONTAL);
				lparams.setMargins(0, Global.dpToPx(ctx, 10), 0, 0);
				lparams.gravity = Gravity.RIGHT;
				btnlayout.setLayoutParams(lparams);
				
				for (YunitResponse.Ecra.Botoes.Botao botao : response.ecra.botoes.botao) {
					final Button btn = new Button(ctx);
					btn.setText(botao.texto);
					// The action code rides in the tag and becomes req.accao when this button is
					// pressed.
					btn.setTag(botao.accao);
					if (tablet) {
						btn.setWidth(Global.dpToPx(ctx, 150));
					} else {
						btn.setWidth(Global.dpToPx(ctx, 90));
					}
					
					btn.setSingleLine(false);
					btn.setMaxLines(2);
					if (tablet) {
						btn.setTextSize(15);
					} else {
						btn.setTextSize(12);
					}
					
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
					layoutParams.setMargins(Global.dpToPx(ctx, 2), 0, Global.dpToPx(ctx, 2), 0);
					btn.setLayoutParams(layoutParams);
					
					// icon-ok draws green, icon-cancelar red, and any other icon yellow.
					if (botao.icone.equals("icon-ok")) {
						btn.setBackgroundResource(R.drawable.button_green);
					} else if (botao.icone.equals("icon-cancelar")) {
						btn.setBackgroundResource(R.drawable.button_red);
					} else {
						btn.setBackgroundResource(R.drawable.button_yellow);
					}
					
					btn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v)
						{
							
							req.id_yloyalty = response.id_yloyalty;
							req.accao = (String) btn.getTag();
							
							req.campos = new ArrayList<>();
							
							// Walks the dialog's children in order. Labels and the nested button
							// row are neither EditText nor CheckBox and are skipped, so campos
							// holds one entry per input field, in screen order. E.g. a text box
							// holding "12" followed by an unchecked box gives [(nome1, "12"),
							// (nome2, "0")].
							for (int i = 0; i < layout.getChildCount(); i++) {
								View view = layout.getChildAt(i);
								
								if (view instanceof EditText) {
									YunitAccaoRequest.Campo campo = req.new Campo();
									campo.nome = (String) view.getTag();
									campo.valor = ((EditText) view).getText().toString();
									req.campos.add(campo);
								}
								
								if (view instanceof CheckBox) {
									YunitAccaoRequest.Campo campo = req.new Campo();
									campo.nome = (String) view.getTag();
									if (((CheckBox) view).isChecked()) {
										campo.valor = "1";
									} else {
										campo.valor = "0";
									}
									req.campos.add(campo);
								}
							}

							// The action request, with its own progress dialog, starts before this
							// form is dismissed.
							yunit_pedido_accao(ctx, req, listener);
							
							diag.dismiss();
						}
					});
					
					btnlayout.addView(btn);
				}
				
				// The button row is added last, so it sits below every field.
				layout.addView(btnlayout);
				
				diag.show();
				
			} else {
				listener.onComplete(response, false, false);
			}
		} else {
			listener.onComplete(response, false, false);
		}
	}
	
	/**
	 * Closes the transaction for the given loyalty id and document. It needs a connection,
	 * prefEnableFreebee on, Global.isPro true and a non-zero id_loyalty; if any is missing, it
	 * reports (null, false, false) without contacting the service. Unlike processYunit, a non-null
	 * reply counts as success whatever its codigo.
	 */
	public static void yunit_finaliza_transacao(final Context ctx, final OnYunitCompleteListener listener, final int id_loyalty, final String newdoc)
	{
		if (Zapi.isOnline(ctx)) {
			final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
			boolean enabled = prefs.getBoolean("prefEnableFreebee", false);
			
			if (!Global.isPro(ctx)) {
				enabled = false;
			}
			
			if (enabled) {
				if (id_loyalty != 0) {
					ProgressDialog pd;
					pd = new ProgressDialog(ctx);
					pd.setCancelable(false);
					pd.setIndeterminate(true);
					pd.setMessage(ctx.getResources().getString(R.string.ProcessingMsg));
					pd.show();
        
					@SuppressLint("StaticFieldLeak")
					AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
						YunitResponse resp;
						
						@Override
						protected Void doInBackground(Void... params) {
							
							resp = YunitComunicator.getInstance(ctx).finaliza_transacao(id_loyalty, newdoc);
							
							return null;
						}
						
						@Override
						protected void onPostExecute(Void params) {
               
							if ((pd != null) && pd.isShowing()) {
								pd.dismiss();
							}
							
							if (resp != null) {
								listener.onComplete(resp, true, false);
							} else {
								listener.onComplete(null, false, false);
							}
						}
					};
					
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
					else
						task.execute((Void[]) null);
				} else listener.onComplete(null, false, false);
			} else listener.onComplete(null, false, false);
		} else listener.onComplete(null, false, false);
	}
	
	/**
	 * Dispatcher for the transaction flow. Offline, with prefEnableFreebee off, or with
	 * Global.isPro false, it reports success with no response. A null response starts the
	 * transaction. Otherwise codigo decides: "001" shows the form, "000" succeeds, and anything
	 * else fails.
	 */
	public static void processYunit(final Context ctx, YunitResponse response, OnYunitCompleteListener completeListener)
	{
		if (Zapi.isOnline(ctx)) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
			boolean enabled = prefs.getBoolean("prefEnableFreebee", false);
			
			if (!Global.isPro(ctx)) {
				enabled = false;
			}
			
			if (enabled) {
				
				if (response == null) {
					yunit_inicia_transacao(ctx, completeListener);
				} else {
					if (response.codigo.equals("001")) {
						showYunitForm(ctx, response, completeListener);
					} else if (response.codigo.equals("000")) {
						completeListener.onComplete(response, true, false);
					} else {
						completeListener.onComplete(response, false, false);
					}
				}
			} else completeListener.onComplete(null, true, false);
		} else completeListener.onComplete(null, true, false);
	}
	
	/**
	 * Same dispatch as processYunit for registration, but without the online and settings checks;
	 * a null response starts registration.
	 */
	public static void processRegisterYunit(final Context ctx, YunitResponse response, OnYunitCompleteListener completeListener)
	{
		if (response == null) {
			yunit_registo_terminal(ctx, completeListener);
		} else if (response.codigo.equals("001")) {
			showYunitForm(ctx, response, completeListener);
		} else if (response.codigo.equals("000")) {
			completeListener.onComplete(response, true, false);
		} else {
			completeListener.onComplete(response, false, false);
		}
	}
	
	
	
	/**
	 * success and cancelled are separate flags, and every call in this class passes at most one of
	 * them as true.
	 */
	public interface OnYunitCompleteListener {
        void onComplete(YunitResponse response, boolean success, boolean cancelled);
	}
	
	
}
