package pt.dorririx.zsposmobile.helpers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import j$.util.Objects;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import kotlin.Unit;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.ZSPosMobile;
import pt.dorririx.zsposmobile.activities.views.NumberPickerDialog;
import pt.dorririx.zsposmobile.api.zapi.model.User;
import pt.dorririx.zsposmobile.common.OnDone;
import pt.dorririx.zsposmobile.common.OnPDFSignDone;
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore;
import pt.dorririx.zsposmobile.db.tables.DbAdapterUnidades;
import pt.dorririx.zsposmobile.integrations.printer.PdfFileInfo;
import pt.dorririx.zsposmobile.integrations.scales.Scale;
import pt.dorririx.zsposmobile.integrations.scales.UartScale;
import pt.dorririx.zsposmobile.models.Consumo;
import pt.dorririx.zsposmobile.models.DocType;
import pt.dorririx.zsposmobile.models.Produto;
import pt.dorririx.zsposmobile.models.ProdutoExtensionsKt;
import pt.dorririx.zsposmobile.models.Store;
import pt.dorririx.zsposmobile.models.StoreConfiguration;
import pt.dorririx.zsposmobile.models.TipoSaft;
import pt.dorririx.zsposmobile.smtp.SMTPMailSender;
import pt.dorririx.zsposmobile.tools.ExtensionsKt;
import pt.dorririx.zsposmobile.tools.NumberExtKt;

public class Global {
    /**
     * CASAS_DECIMAIS sets the decimal places used for prices and amounts, and
     * DECIMAL_PLACES_QUANTITY sets them for quantity pickers.
     */
    public int CASAS_DECIMAIS = 3;
    public int DECIMAL_PLACES_QUANTITY = 3;

    /**
     * This reads the currency from the shared instance, not from this object.
     */
    public String getMoeda() {
        return Global.getInstance().MOEDA;
    }

    public boolean servicesConnected(Context context) {
        try {
            int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
            return ConnectionResult.SUCCESS == resultCode;
        } catch (Exception ex) {
            Logger.w(ex);
            return false;
        }
    }

    public static String getDeviceID() {
        String cs = "DEFAULT_ID";
        try {
            // If reading the ids throws, cs stays at the plain prefix, and the hash below is
            // computed from that alone.
            cs = cs + Settings.Secure.getString(ZSPosMobile.Companion.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID) + Build.SERIAL;
        } catch (Exception er) {
            Logger.e(er);
        }
        MessageDigest m = null;
        try {
            m = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException ex) {
            Logger.e(ex);
        }
        m.update(cs.getBytes(), 0, cs.length());
        byte[] md5x = m.digest();
        StringBuilder sb = new StringBuilder();
        for (byte b : md5x) {
            // Masking gives the unsigned byte value 0..255. Values up to 0xF get a leading zero,
            // so every byte becomes exactly two hex digits. For example, 0x0A becomes "0A" after
            // the upper-casing below.
            int bi = b & 0xFF;
            if (bi <= 0xF)
                sb.append("0");
            sb.append(Integer.toHexString(bi));
        }

        // The result is "IDV3_" followed by 32 upper-case hex characters of the MD5 digest.
        String retString = "IDV3_" + new StringBuilder(sb.toString().toUpperCase(Locale.ENGLISH));
        return retString;
    }


    FusedLocationProviderClient getmLocationClient() {
        return mLocationClient;
    }

    public void setmLocationClient(FusedLocationProviderClient mLocationClient) {
        this.mLocationClient = mLocationClient;
    }



    public Location getLocation() {
        return mLastLocation;
    }

    private Location mLastLocation;

    private FusedLocationProviderClient mLocationClient;

    @SuppressLint("MissingPermission")
    public void getLastLocation(Context c) {
        if (mLocationClient != null) {
            mLocationClient.getLastLocation()
                    .addOnCompleteListener((Activity) c, task -> {
                        // A null result means no location is known yet. In that case, and on
                        // failure, mLastLocation keeps its older value.
                        if (task.isSuccessful() && task.getResult() != null) {
                            mLastLocation = task.getResult();
                        }
                        else {
                            Logger.w("getLastLocation", "error", task.getException());
                        }
                    });
        }

    }


    public static long calculateDays(Date sDate, Date eDate) {
        if (sDate == null || eDate == null) {
            // A missing date counts as one day rather than zero.
            return 1;
        } else {

            Calendar startDate = Calendar.getInstance();
            startDate.setTime(sDate);
            Calendar endDate = Calendar.getInstance();
            endDate.setTime(eDate);

            long endDAY = daysBetween(startDate, endDate);

            return endDAY;
        }
    }


    private static long daysBetween(Calendar startDate, Calendar endDate) {
        // Both instants are truncated to whole UTC days (86,400,000 ms each) before subtracting.
        // The result counts calendar-day boundaries crossed, not elapsed 24-hour spans: 23:00 to
        // 01:00 the next UTC day gives 1, and 01:00 to 23:00 the same day gives 0. If the end date
        // is earlier, the result is negative.
        long end = endDate.getTimeInMillis() / 86400000L;
        long start = startDate.getTimeInMillis() / 86400000L;

        long dif = end - start;
        Logger.log("tag", "dif=" + dif);
        return dif;
    }

    private boolean isOfflineDaysOK(Store loja, long sumOfflineDays) {
        // Demo mode and the offline version skip the day limit entirely.
        if (Global.getInstance().demoMode || isOfflineVersion())
            return true;
        int maxOfflineDays = 5;
        // Integer.parseInt throws NumberFormatException on a non-numeric, non-blank setting. A
        // null or blank setting keeps the default of 5.
        if (loja != null && loja.getDaysWithoutSync() != null && !loja.getDaysWithoutSync().trim().isEmpty())
            maxOfflineDays = Integer.parseInt(loja.getDaysWithoutSync());

        // Zero or negative configured limits fall back to 5, so the check below can never be made
        // to fail on every day. For example, a setting of "3" with 4 offline days returns false.
        if (maxOfflineDays <= 0)
            maxOfflineDays = 5;

        return sumOfflineDays <= maxOfflineDays;
    }

    private void pedirPeso(final FragmentActivity context, final Produto prod, final Consumo c, boolean oferta, int Uid, int recyclerPosition, User user, OnDone onDone) {
        if (context == null || context.isFinishing() || prod == null || c == null) {
            onDone.done(false);
            return;
        }
        String um = DbAdapterUnidades.INSTANCE.getUnitSymbolFromProd(c.getId_Produto());
        NumberPickerDialog dialog = new NumberPickerDialog(context,
                valor -> {
                    // Non-positive quantities are rejected and the picker reopens, so it repeats
                    // until a positive value is entered or the user cancels. Cancelling reports
                    // false.
                    if (valor > 0) {
                        c.setQtd(valor);
                        c.setValorUn(c.getPreco());
                        // For a weighed item the unit price stays the product price, and the value
                        // is price × quantity; for example, 2.50 × 0.350 gives 0.875.
                        c.setValor(c.getPreco() * c.getQtd());
                        setPrecoConsumo(context, prod, c, oferta, Uid, recyclerPosition, user, onDone);
                    } else {
                        Toast.makeText(context, R.string.InvalidValueMsg, Toast.LENGTH_SHORT).show();
                        pedirPeso(context, prod, c, oferta, Uid, recyclerPosition, user, onDone);
                    }
                    return Unit.INSTANCE;
                }, () -> onDone.done(false), 0d, DECIMAL_PLACES_QUANTITY, um, false);
        dialog.setTitle(context.getString(R.string.ModificarQtd));
        dialog.setSubTitle(prod.getDescricao());
        dialog.show();
    }

    private void pedirValor(final FragmentActivity context, final Produto prod, final Consumo c, boolean oferta, int Uid, int recyclerPosition, User user, OnDone onDone) {
        if (context == null || context.isFinishing()) {
            onDone.done(false);
            return;
        }
        NumberPickerDialog dialog = new NumberPickerDialog(context, valor -> {
            // As with weight, a non-positive amount reopens the picker. The amount is stored as
            // the line value, and continueSetPrecoConsumo later turns it into a quantity.
            if (valor > 0) {
                c.setValor(valor);
                setPrecoConsumo(context, prod, c, oferta, Uid, recyclerPosition, user, onDone);
            } else {
                Toast.makeText(context, R.string.InvalidValorMsg, Toast.LENGTH_SHORT).show();
                pedirValor(context, prod, c, oferta, Uid, recyclerPosition, user, onDone);
            }
            return Unit.INSTANCE;
        }, () -> onDone.done(false), 0d, CASAS_DECIMAIS, Global.getInstance().getMoeda(), false);
        dialog.setTitle(context.getString(R.string.ModificarValor));
        dialog.setSubTitle(prod.getDescricao());
        dialog.show();
    }

    public void doAddProduto(final FragmentActivity context, final Produto prod, final boolean oferta, int Uid, User user, OnDone onDone) {
        // -1 is passed as the recycler position when the caller has no list position.
        doAddProduto(context, prod, oferta, Uid, -1, user, onDone);
    }

    public void doAddProduto(final FragmentActivity context, final Produto prod, final boolean oferta, int Uid, int recyclerPosition, User user, OnDone onDone) {
        if (context == null || context.isFinishing() || prod == null) {
            onDone.done(false);
            return;
        }
        DocType docType = getSelectedDocType(context);
        // Products with TipoSaft SERVICO are rejected when the selected document type is GT, GD or
        // GR.
        if (prod.getTiposaft() == TipoSaft.SERVICO && (docType == DocType.GT || docType == DocType.GD || docType == DocType.GR)) {
            UIToolkit.showErrorDialog(context, R.string.warning, R.string.services_on_guia_error, () -> {
                onDone.done(false);
                return Unit.INSTANCE;
            });
            onDone.done(false);
            return;
        }
        final Consumo c = ProdutoExtensionsKt.toConsumo(prod, context, DbAdapterStore.INSTANCE.isPortugal());
        // Any balanca value above zero goes to the scale when one is enabled. Without a scale,
        // values 1 and 2 ask for a quantity and value 4 asks for an amount.
        if (prod.getBalanca() > 0) {
            if (Scale.getInstance(context).isEnabled()) {
                Scale.getInstance(context).getWeight(context, new UartScale.OnWeightListener() {
                    @Override
                    public void onWeight(double weight) {
                        // A non-positive weight means nothing was read. The warning ends the add
                        // with false when confirmed or if the dialog fails.
                        if (weight > 0) {
                            c.setQtd(weight);
                            c.setValorUn(c.getPreco());
                            c.setValor(c.getPreco() * c.getQtd());
                            setPrecoConsumo(context, prod, c, oferta, Uid, recyclerPosition, user, onDone);
                        } else {
                            UIToolkit.showDialog(context, DialogType.WARNING, R.string.WarningTitle, R.string.placeProductScale, R.string.ok, R.string.empty, 0, new UIToolkit.ConfirmationDialogListener() {
                                @Override
                                public void onPositiveResponse() {
                                    onDone.done(false);
                                }

                                @Override
                                public void onNegativeResponse() {
                                }

                                @Override
                                public void onDialogCrashed() {
                                    onDone.done(false);
                                }
                            });
                        }
                        // The wait dialog is hidden after either outcome of the weight reading.
                        Scale.getInstance(context).hideWaitDialog();
                    }

                    @Override
                    public void onTimeout() {
                        Scale.getInstance(context).hideWaitDialog();
                        Scale.getInstance(context).showScaleError(context);
                        onDone.done(false);
                    }

                    @Override
                    public void onError() {
                        Scale.getInstance(context).hideWaitDialog();
                        Scale.getInstance(context).showScaleError(context);
                        onDone.done(false);
                    }
                });
            } else {
                if ((prod.getBalanca() == 1) || (prod.getBalanca() == 2))
                    pedirPeso(context, prod, c, oferta, Uid, recyclerPosition, user, onDone);
                else if (prod.getBalanca() == 4)
                    pedirValor(context, prod, c, oferta, Uid, recyclerPosition, user, onDone);
            }
        } else {
            setPrecoConsumo(context, prod, c, oferta, Uid, recyclerPosition, user, onDone);
        }
    }

    private void setPrecoConsumo(final FragmentActivity context, final Produto prod, final Consumo c, final boolean oferta, final int Uid, int recyclerPosition, User user, OnDone onDone) {
        if (context == null || context.isFinishing() || prod == null) {
            onDone.done(false);
            return;
        }
        double preco = prod.getPrecovenda(Global.getInstance().colunaPVP);
        // A positive base price uses the price already on the consumo. A zero price asks the user
        // for one. A negative price opens a chooser built from the alternative price levels.
        if (preco > 0) {
            continueSetPrecoConsumo(context, prod, c, oferta, Uid, onDone, recyclerPosition, c.getPreco(), user);
        } else if (preco == 0) {
            NumberPickerDialog dialog = new NumberPickerDialog(context, precoF -> {
                continueSetPrecoConsumo(context, prod, c, oferta, Uid, onDone, recyclerPosition, precoF, user);
                return Unit.INSTANCE;
            }, () -> onDone.done(false), 0d, Global.getInstance().CASAS_DECIMAIS, Global.getInstance().getMoeda(), false);
            dialog.setTitle(context.getString(R.string.ModificarPreco));
            dialog.setSubTitle(prod.getDescricao());
            dialog.show();
        } else {
            final ArrayList<Preco> listaPreco = new ArrayList<>();

            // When the PRECO_PRODUTOS setting is "0" (the default), the pvp2..pvp10 values are
            // offered. Otherwise the matching ...siva getters are used. Either way, only levels
            // above zero are listed.
            if (DbAdapterStore.INSTANCE.getStoreSetting(StoreConfiguration.PRECO_PRODUTOS, "0").equalsIgnoreCase("0")) {
                if (prod.getPvp2() > 0)
                    listaPreco.add(new Preco(context.getString(R.string.capPVP2), prod.getPvp2()));
                if (prod.getPvp3() > 0)
                    listaPreco.add(new Preco(context.getString(R.string.capPVP3), prod.getPvp3()));
                if (prod.getPvp4() > 0)
                    listaPreco.add(new Preco(context.getString(R.string.capPVP4), prod.getPvp4()));
                if (prod.getPvp5() > 0)
                    listaPreco.add(new Preco(context.getString(R.string.capPVP5), prod.getPvp5()));
                if (prod.getPvp6() > 0)
                    listaPreco.add(new Preco(context.getString(R.string.capPVP6), prod.getPvp6()));
                if (prod.getPvp7() > 0)
                    listaPreco.add(new Preco(context.getString(R.string.capPVP7), prod.getPvp7()));
                if (prod.getPvp8() > 0)
                    listaPreco.add(new Preco(context.getString(R.string.capPVP8), prod.getPvp8()));
                if (prod.getPvp9() > 0)
                    listaPreco.add(new Preco(context.getString(R.string.capPVP9), prod.getPvp9()));
                if (prod.getPvp10() > 0)
                    listaPreco.add(new Preco(context.getString(R.string.capPVP10), prod.getPvp10()));
            } else {
                if (prod.getPvp2siva() > 0)
                    listaPreco.add(new Preco(context.getString(R.string.capPVP2), prod.getPvp2siva()));
                if (prod.getPvp3siva() > 0)
                    listaPreco.add(new Preco(context.getString(R.string.capPVP3), prod.getPvp3siva()));
                if (prod.getPvp4siva() > 0)
                    listaPreco.add(new Preco(context.getString(R.string.capPVP4), prod.getPvp4siva()));
                if (prod.getPvp5siva() > 0)
                    listaPreco.add(new Preco(context.getString(R.string.capPVP5), prod.getPvp5siva()));
                if (prod.getPvp6siva() > 0)
                    listaPreco.add(new Preco(context.getString(R.string.capPVP6), prod.getPvp6siva()));
                if (prod.getPvp7siva() > 0)
                    listaPreco.add(new Preco(context.getString(R.string.capPVP7), prod.getPvp7siva()));
                if (prod.getPvp8siva() > 0)
                    listaPreco.add(new Preco(context.getString(R.string.capPVP8), prod.getPvp8siva()));
                if (prod.getPvp9siva() > 0)
                    listaPreco.add(new Preco(context.getString(R.string.capPVP9), prod.getPvp9siva()));
                if (prod.getPvp10siva() > 0)
                    listaPreco.add(new Preco(context.getString(R.string.capPVP10), prod.getPvp10siva()));
            }
            if (!listaPreco.isEmpty()) {
                final ArrayList<String> listaPrecoString = new ArrayList<>();
                NumberFormat numberFormat = DecimalFormat.getInstance(Locale.getDefault());
                numberFormat.setMinimumFractionDigits(Global.getInstance().CASAS_DECIMAIS);
                for (Preco preco_r : listaPreco) {
                    // Labels are built in the same order as listaPreco, so the clicked index
                    // "which" selects the matching Preco. Each price is rounded to CASAS_DECIMAIS
                    // before formatting.
                    listaPrecoString.add(preco_r.getDesc() + " " + numberFormat.format(NumberExtKt.round(preco_r.getPreco(), Global.getInstance().CASAS_DECIMAIS)) + getMoeda());
                }

                AlertDialog.Builder builderSingle = new AlertDialog.Builder(context, R.style.AppThemeDialog);
                builderSingle.setIcon(android.R.drawable.ic_dialog_info);
                builderSingle.setTitle(R.string.ModificarPreco);
                // The dialog cannot be dismissed by back or outside touch, so it only closes
                // through cancel, "other" or picking a price.
                builderSingle.setCancelable(false);
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, android.R.layout.select_dialog_singlechoice);
                arrayAdapter.addAll(listaPrecoString);
                builderSingle.setNegativeButton(R.string.cancel, (arg0, arg1) -> {
                    onDone.done(false);
                    arg0.dismiss();
                });

                builderSingle.setPositiveButton(R.string.other1, (arg0, arg1) -> {
                    NumberPickerDialog dialog = new NumberPickerDialog(context, precoF -> {
                        continueSetPrecoConsumo(context, prod, c, oferta, Uid, onDone, recyclerPosition, precoF, user);
                        return Unit.INSTANCE;
                    }, () -> onDone.done(false), 0d, 0, Global.getInstance().getMoeda(), false);
                    dialog.setTitle(context.getString(R.string.ModificarPreco));
                    dialog.setSubTitle(prod.getDescricao());
                    dialog.show();
                });
                builderSingle.setAdapter(arrayAdapter, (dialog, which) -> {
                    Double preco1 = listaPreco.get(which).getPreco();
                    continueSetPrecoConsumo(context, prod, c, oferta, Uid, onDone, recyclerPosition, preco1, user);
                });
                builderSingle.show();
            } else {
                NumberPickerDialog dialog = new NumberPickerDialog(context, precoF -> {
                    continueSetPrecoConsumo(context, prod, c, oferta, Uid, onDone, recyclerPosition, precoF, user);
                    return Unit.INSTANCE;
                }, () -> onDone.done(false), 0d, Global.getInstance().CASAS_DECIMAIS, Global.getInstance().getMoeda(), false);
                dialog.setTitle(context.getString(R.string.ModificarPreco));
                dialog.setSubTitle(prod.getDescricao());
                dialog.show();
            }
        }
    }


    private void continueSetPrecoConsumo(FragmentActivity context, Produto prod, Consumo c, boolean oferta, int Uid, OnDone onDone, int recyclerPosition, Double preco, User user) {
        double qtd = c.getQtd();
        if (prod.getBalanca() == 4) {
            // For products with balanca 4 the quantity is derived from the amount already typed:
            // 5.00 at a price of 2.50 gives 2. A zero price makes the division infinite (or NaN
            // for 0/0), and such a quantity falls back to 1. Math.abs keeps the quantity
            // non-negative.
            qtd = Math.abs(c.getValor() / preco);
            if (Double.isInfinite(qtd) || Double.isNaN(qtd))
                qtd = 1;
        }
        c.setQtd(qtd);
        // The line value is recomputed from the final quantity and price, so any earlier value or
        // weight-based total is replaced here.
        c.setValor(qtd * preco);
        c.setPreco(preco);
        c.setValorUn(preco);


        askForComplements(context, prod, c, oferta, Uid, recyclerPosition, user, onDone);
    }


    /**
     * Holds one labelled price level for the price chooser in setPrecoConsumo.
     */
    public static class Preco {
        String desc;

        public String getDesc() {
            return desc;
        }

        public void setDesc(final String desc) {
            this.desc = desc;
        }

        public double getPreco() {
            return preco;
        }

        public void setPreco(final double preco) {
            this.preco = preco;
        }

        double preco;

        Preco(String desc, double preco) {
            this.desc = desc;
            this.preco = preco;
        }
    }

    /**
     * Envia PDF por EMAIL
     *
     * @param context       Contexto da App
     * @param email         Email do destinátario do PDF
     * @param sharablePdfs  Lista de documentos gerados
     * @param prefs         Preferências
     * @param onPDFSignDone callback PDF assinado
     */
    public static void sendPDFWithSender(FragmentActivity context, String email, List<PdfFileInfo> sharablePdfs, SharedPreferences prefs, final OnPDFSignDone onPDFSignDone) {
        String mailSender = prefs.getString(context.getString(R.string.pref_key_mail_sender), context.getString(R.string.pref_default_value_mail_sender));

        // The "system" sender, or a missing or empty address, falls back to the platform share
        // flow. No completion callback is made on this path.
        if (Objects.equals(mailSender, "system") || email == null || email.isEmpty()) {
            ExtensionsKt.sharePDF(context, sharablePdfs, email);
            return;
        }

        // With SMTP, the callback runs only after the user closes the result dialog. "Try again"
        // re-enters this method, so the sender preference is read again.
        if (Objects.equals(mailSender, "smtp")) {
            SMTPMailSender.INSTANCE.sendTo(context, email, sharablePdfs, new SMTPMailSender.OnMailSent() {
                @Override
                public void onMailSent() {
                    UIToolkit.showDialog(context, DialogType.SUCCESS, context.getString(R.string.info),
                            context.getString(R.string.pdf_sent), context.getString(R.string.ok), "", 0,
                            new UIToolkit.ConfirmationDialogListener() {
                                @Override
                                public void onPositiveResponse() {
                                    if (onPDFSignDone != null)
                                        onPDFSignDone.done();
                                }

                                @Override
                                public void onNegativeResponse() {
                                }

                                @Override
                                public void onDialogCrashed() {
                                    if (onPDFSignDone != null)
                                        onPDFSignDone.done();
                                }
                            });
                }

                @Override
                public void onMailError(Exception e) {
                    UIToolkit.showDialog(context, DialogType.ERROR, context.getString(R.string.error),
                            context.getString(R.string.pdf_not_sent_check_smtp, email, e.getLocalizedMessage()), context.getString(R.string.try_again), context.getString(R.string.share), 0,
                            new UIToolkit.ConfirmationDialogListener() {
                                @Override
                                public void onPositiveResponse() {
                                    sendPDFWithSender(context, email, sharablePdfs, prefs, onPDFSignDone);
                                }

                                // Choosing share after a failed send still completes the flow, so
                                // the caller is not left waiting.
                                @Override
                                public void onNegativeResponse() {
                                    ExtensionsKt.sharePDF(context, sharablePdfs, email);
                                    if (onPDFSignDone != null)
                                        onPDFSignDone.done();
                                }

                                @Override
                                public void onDialogCrashed() {
                                    ExtensionsKt.sharePDF(context, sharablePdfs, email);
                                    if (onPDFSignDone != null)
                                        onPDFSignDone.done();
                                }
                            });
                }
            });
            return;
        }
        // Any other sender value sends nothing and only reports completion.
        if (onPDFSignDone != null)
            onPDFSignDone.done();
    }
}
