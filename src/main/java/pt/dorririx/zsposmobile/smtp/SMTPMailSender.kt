/*
 * Sends one or more PDF files by SMTP to a given address, using server, port, credentials, sender
 * and SSL choice read from the app's default shared preferences. sendTo first checks the inputs
 * and connectivity on the caller's thread, then launches an IO coroutine that shows a progress
 * dialog on the main thread, builds a JavaMail session and multipart message, and sends it. Every
 * outcome is reported once through OnMailSent. JSSEProvider is a separate security provider class
 * that maps TLS context, key manager and trust manager names to Harmony class names.
 */
package pt.dorririx.zsposmobile.smtp

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import java.io.File
import java.security.AccessController
import java.security.PrivilegedAction
import java.security.Provider
import java.util.Properties
import javax.mail.Authenticator
import javax.mail.Message
import javax.mail.PasswordAuthentication
import javax.mail.Session
import javax.mail.internet.InternetAddress
import javax.mail.internet.MimeBodyPart
import javax.mail.internet.MimeMessage
import javax.mail.internet.MimeMultipart
import javax.net.ssl.SSLContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.ConnectionChecker
import pt.dorririx.zsposmobile.db.tables.DbAdapterStore
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.integrations.printer.PdfFileInfo
import pt.dorririx.zsposmobile.tools.getFileFromContentUri

object SMTPMailSender {

    private const val TAG = "SMTPMailSender"

    /**
     * A java.security.Provider whose entries map the SSLContext "TLS" service and the TLSv1.0 to
     * TLSv1.3 aliases onto the named implementation classes.
     */
    class JSSEProvider : Provider("HarmonyJSSE", 1.0, "Harmony JSSE Provider") {
        init {
            AccessController.doPrivileged(PrivilegedAction<Any?> {
                put("SSLContext.TLS", "org.apache.harmony.xnet.provider.jsse.SSLContextImpl")
                put("Alg.Alias.SSLContext.TLSv1.0", "TLS")
                put("Alg.Alias.SSLContext.TLSv1.1", "TLS")
                put("Alg.Alias.SSLContext.TLSv1.2", "TLS")
                put("Alg.Alias.SSLContext.TLSv1.3", "TLS")
                put("KeyManagerFactory.X509", "org.apache.harmony.xnet.provider.jsse.KeyManagerFactoryImpl")
                put("TrustManagerFactory.X509", "org.apache.harmony.xnet.provider.jsse.TrustManagerFactoryImpl")
                // PrivilegedAction must return a value, so the block returns null after the
                // entries are registered.
                null
            })
        }
    }

    /**
     * The three early checks run on the caller's thread and call onMailError directly. Later
     * outcomes reach the callback from the coroutine on the main thread.
     */
    fun sendTo(context: Context, destinationEmail: String?, attachmentsUri: List<PdfFileInfo>, callback: OnMailSent) {
        Logger.w(TAG,"Sending email to $destinationEmail")

        val acx: Context = context

        // attachmentsUri is a non-null List, so this only rejects an empty list.
        if (attachmentsUri.isNullOrEmpty()) {
            val ex = java.lang.Exception(context.getString(R.string.pdf_not_available))
            callback.onMailError(ex)
            return
        }

        if (destinationEmail.isNullOrEmpty()) {
            val ex = java.lang.Exception(context.getString(R.string.invalid_email))
            callback.onMailError(ex)
            return
        } else {
            // Connectivity is checked only once the address is known to be non-empty.
            if (!ConnectionChecker(context).isConnected) {
                val ex = java.lang.Exception(context.getString(R.string.no_internet))
                callback.onMailError(ex)
                return
            }
        }

        // The scope is created per call and the Job is not kept, so nothing cancels the send if
        // the caller goes away.
        CoroutineScope(Dispatchers.IO).launch {
            // It stays null if building the dialog throws, and the later pd?.dismiss() calls then
            // do nothing.
            var pd: AlertDialog? = null
            withContext(Dispatchers.Main) {
                // A failure to show the dialog is only printed, so sending still goes ahead
                // without it.
                try {
                    val inflater = LayoutInflater.from(context)
                    val dialInflate = inflater.inflate(R.layout.indeterminate_progress_dialog, null)
                    pd = AlertDialog.Builder(context, R.style.AppThemeDialog).setTitle(R.string.capEmail)
                        .setView(dialInflate).setIcon(R.drawable.ic_hourglass).setCancelable(true)
                        .create()
                    val textViewProgressDialog =
                        dialInflate.findViewById<TextView>(R.id.textViewProgressDialog)
                    textViewProgressDialog.text = context.getString(R.string.emailSending)
                    pd!!.show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            try {
                // Missing string preferences come back as "" rather than null. useSSL defaults to
                // true.
                val sharedPref = PreferenceManager.getDefaultSharedPreferences(acx)

                val smtpServer =
                    sharedPref.getString(context.getString(R.string.pref_key_smtp_server), "")
                val smtpPort =
                    sharedPref.getString(context.getString(R.string.pref_key_smtp_port), "")
                val username =
                    sharedPref.getString(context.getString(R.string.pref_key_smtp_username), "")
                val password =
                    sharedPref.getString(context.getString(R.string.pref_key_smtp_password), "")
                val fromEmail =
                    sharedPref.getString(context.getString(R.string.pref_key_smtp_from), "")
                val useSSL =
                    sharedPref.getBoolean(context.getString(R.string.pref_key_smtp_use_ssl), true)

                val props = Properties()
                props["mail.transport.protocol"] = "smtp"
                props["mail.smtp.host"] = smtpServer
                props["mail.smtp.port"] = smtpPort
                props["mail.smtp.auth"] = "true"

                // Both timeouts are in milliseconds: 20000 gives 20 seconds each for connecting
                // and for socket reads.
                props["mail.smtp.timeout"] = "20000"
                props["mail.smtp.connectiontimeout"] = "20000"

                // With SSL on, the connection uses TLS from the first byte on smtpPort. Otherwise
                // STARTTLS is required, so a server that cannot upgrade the plain connection makes
                // the send fail.
                if (useSSL) {
                    props["mail.smtp.ssl.enable"] = "true"
                    props["mail.smtp.ssl.checkserveridentity"] = "true"
                    props["mail.smtp.socketFactory.class"] = "javax.net.ssl.SSLSocketFactory"
                    props["mail.smtp.socketFactory.port"] = smtpPort
                    props["mail.smtp.socketFactory.fallback"] = "false"
                } else {
                    props["mail.smtp.starttls.enable"] = "true"
                    props["mail.smtp.starttls.required"] = "true"
                    props["mail.smtp.ssl.checkserveridentity"] = "true"
                }


                // mail.smtp.ssl.protocols takes a whitespace-separated list. For example,
                // ["TLSv1.2", "TLSv1.3"] becomes "TLSv1.2 TLSv1.3".
                val supportedProtocols = SSLContext.getDefault().supportedSSLParameters.protocols
                val protocolString = supportedProtocols.joinToString(" ")

                Logger.w(TAG,"Supported SSL Protocols: $protocolString")

                props["mail.smtp.ssl.protocols"] = protocolString

                // The logged configuration leaves out the password.
                Logger.log(TAG,"""
                    SMTP Config:
                    Server: $smtpServer
                    Port: $smtpPort
                    Username: $username
                    From: $fromEmail
                    SSL: $useSSL
                    """.trimIndent())


                val multipart = MimeMultipart()

                // URIs that getFileFromContentUri cannot turn into a File are skipped without
                // error. The send only fails here when none of them resolve.
                val attachmentsFile: ArrayList<File?> = arrayListOf()
                attachmentsUri.forEach { attachmentFile ->
                    val file = getFileFromContentUri(attachmentFile.uri, context)
                    file?.let { attachmentsFile.add(file) }
                }

                if (!attachmentsFile.isNullOrEmpty()) {
                    // The attachment parts go into the multipart first, and the body text is added
                    // after them.
                    for (attachment in attachmentsFile) {
                        val attachmentPart = MimeBodyPart()
                        attachmentPart.attachFile(attachment)
                        multipart.addBodyPart(attachmentPart)
                    }

                    // Add the email body text
                    val messageBodyPart = MimeBodyPart()
                    messageBodyPart.setText(context.getString(R.string.smtp_email_content))
                    multipart.addBodyPart(messageBodyPart)

                    // The Authenticator supplies the same username and password that are also
                    // passed explicitly to transport.connect below.
                    val session = Session.getInstance(props, object : Authenticator() {
                        override fun getPasswordAuthentication(): PasswordAuthentication {
                            return PasswordAuthentication(username, password)
                        }
                    })

                    // InternetAddress throws on a malformed from or destination address, which
                    // ends in the outer catch and onMailError.
                    val message = MimeMessage(session).apply {
                        setFrom(InternetAddress(fromEmail))
                        addRecipient(Message.RecipientType.TO, InternetAddress(destinationEmail))

                        val store = DbAdapterStore.store
                        // When no store is loaded, the subject starts with " - " followed by the
                        // subject string.
                        val storeName = store?.descricao ?: ""

                        subject = "$storeName - ${context.getString(R.string.smtp_email_subject)}"
                        setContent(multipart)
                    }

                    // The transport protocol comes from mail.transport.protocol, set to "smtp"
                    // above.
                    val transport = session.getTransport()
                    // The finally block closes the transport even when connect or sendMessage
                    // throws. The exception still reaches the outer catch.
                    try {
                        transport.connect(smtpServer, username, password)
                        transport.sendMessage(message, message.allRecipients)
                    } finally {
                        transport.close()
                    }


                    Logger.w(TAG,"Email sent successfully")

                    // The dialog is dismissed before the callback runs, both on the main thread.
                    withContext(Dispatchers.Main) {
                        try {
                            pd?.dismiss()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        callback.onMailSent()
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        try {
                            pd?.dismiss()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        val ex = java.lang.Exception(context.getString(R.string.pdf_not_available))
                        Logger.w(TAG,ex)
                        callback.onMailError(ex)
                    }
                }
            } catch (ex: Exception) {
                Logger.w(TAG,ex)
                withContext(Dispatchers.Main) {
                    try {
                        pd?.dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    callback.onMailError(ex)
                }
            }
        }

    }

    /**
     * For each sendTo call, exactly one of these two methods is invoked.
     */
    interface OnMailSent {
        fun onMailSent()
        fun onMailError(error: Exception)
    }
}
