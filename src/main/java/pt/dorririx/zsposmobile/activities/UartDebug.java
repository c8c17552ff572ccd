/*
 * Debug screen for a serial port: the user picks a port, enters baud rate, data bits and stop
 * bits, connects, sends text lines and watches the received input. onCreate lists ports through
 * GenericUart and keeps the chosen name in portn. Connect replaces the GenericUart with a new
 * configured instance and binds its input to the receive view. Send writes the typed text, and
 * onPause closes the port.
 */
package pt.dorririx.zsposmobile.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.appbar.MaterialToolbar;

import java.util.ArrayList;

import pt.dorririx.zsposmobile.R;
import pt.dorririx.zsposmobile.helpers.GenericUart;

/**
 * Activity for UART debugging.
 */
public class UartDebug extends LanguagePackActivity {

    /**
     * Port preselected when present in the list; the spinner listener replaces it with the user's
     * choice.
     */
    String portn = "/dev/ttyS0";
    GenericUart uart;
    ArrayAdapter<String> arrayAdapter;
    Button btconnect;
    Button btsend;
    Spinner port;
    EditText baud;
    EditText db;
    EditText sp;
    EditText send;
    TextView receive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uart_debug);

        View root = findViewById(R.id.root);
        View appBar = findViewById(R.id.appbar);
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            Insets bars = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars() |
                    WindowInsetsCompat.Type.displayCutout());
            v.setPadding(bars.left, 0, bars.right, bars.bottom);
            appBar.setPadding(0, bars.top, 0, 0);
            return WindowInsetsCompat.CONSUMED;
        });

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        btconnect = findViewById(R.id.btConnect);
        btsend = findViewById(R.id.btSend);
        port = findViewById(R.id.device);
        baud = findViewById(R.id.baudrate);
        db = findViewById(R.id.databits);
        sp = findViewById(R.id.stopbits);
        send = findViewById(R.id.textsend);
        receive = findViewById(R.id.receive);

        uart = new GenericUart();
        ArrayList<String> ports = uart.listPorts();

        arrayAdapter = new ArrayAdapter<>(this, R.layout.item_simple_adapter, ports);
        port.setAdapter(arrayAdapter);
        // getPosition finds the default port only if listPorts returned exactly that name.
        port.setSelection(arrayAdapter.getPosition(portn));

        port.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                portn = arrayAdapter.getItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // Writes each discovered port name to the uart log.
        for (String s : ports) {
            uart.log(s);
        }

        btconnect.setOnClickListener(v -> {
            // Closes the current instance before a new one replaces it, so each connect starts
            // from a fresh configuration.
            uart.close();
            uart = new GenericUart();
            try {
                // A non-numeric field makes parseInt throw; the exception is printed, and
                // showInputOnView still runs with the new instance.
                uart.config(portn, Integer.parseInt(baud.getText().toString()),
                        Integer.parseInt(db.getText().toString()),
                        Integer.parseInt(sp.getText().toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            uart.showInputOnView(portn, receive);
        });

        // Appends a carriage return and line feed, so each send goes out as one terminated line.
        btsend.setOnClickListener(v -> uart.write(send.getText().toString() + "\r\n"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the port whenever the screen loses focus; a failure is only printed.
        try {
            uart.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
