/*
 * Drives a serial device through its file node. listPorts lists the /dev/tty* entries through a
 * shell. config checks the node and tries to grant read and write access through su. It then sets
 * the line parameters with busybox stty, first as the normal user and then through su, and opens
 * the stream out that both write overloads use. showInputOnView starts a UartReader thread that
 * posts each received line through xxhandler to a TextView, and log posts to that same handler
 * once it exists. config must run before write and before the one-argument showInputOnView, since
 * both rely on the node and stream it sets. close shuts the stream and interrupts the reader.
 */
package pt.dorririx.zsposmobile.helpers;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import android_serialport_api.SerialPort;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class GenericUart
{

	/**
	 * Set by config; the one-argument showInputOnView reads from it, so it stays null until config
	 * has run.
	 */
	File uart_device_node;
	private UartReader uart_reader;
	/**
	 * Opened by config. write does nothing while it is null, and runCommand and close set it back
	 * to null.
	 */
	BufferedOutputStream out;
	private TextView mDisplayView;
	/**
	 * Created by showInputOnView on the calling thread; it appends each message to mDisplayView,
	 * and log skips posting while it is null.
	 */
	Handler xxhandler;

	/**
	 * Runs ls /dev/tty* through sh -c so that the shell expands the glob. Returns one path per
	 * output line, sorted alphabetically. On an exception it logs and returns whatever was
	 * collected, which may be empty.
	 */
	public ArrayList<String> listPorts()
	{
		ArrayList<String> ports=new ArrayList<>();
		String s;

		String[] params = new String[]{"/system/bin/sh", "-c", "?"};

		try
		{
			log("ls /dev/tty*");
			params[2]="ls /dev/tty*";
			Process process = Runtime.getRuntime().exec(params);
			process.waitFor();
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(process.getInputStream()));
			BufferedReader reader_error = new BufferedReader(
					new InputStreamReader(process.getErrorStream()));

			while ((s = reader.readLine()) != null)
			{
				ports.add(s);
			}

		} catch (Exception ex)
		{
			log("Exception:" + ex.getMessage());
		}

		ports.sort(String::compareTo);

		return ports;
	}

	// quote an argument for the shell so it is taken literally
	private static String shellQuote(String arg)
	{
		// Wraps the argument in single quotes and turns each embedded quote into '\'' (close the
		// quote, an escaped quote, reopen), so a'b becomes 'a'\''b'.
		return "'" + arg.replace("'", "'\\''") + "'";
	}

	/**
	 * Returns false early when the node does not exist or the access checks throw. Otherwise it
	 * returns true if constructing a SerialPort at the given baud succeeds, and whether out was
	 * opened if that construction throws.
	 */
	public boolean config(String ttyport, int baud, int databits, int stopbits)
	{
		boolean status = false;
		String[] params = new String[]{"/system/bin/sh", "-c", "?"};
		String command;

		log("set baud=" + baud + ", data bits=" + databits + ", stop bits=" + stopbits);

		try
		{
			// verificar se o arquivo de PORTA existe
			uart_device_node = new File(ttyport);
			if (!uart_device_node.exists())
			{
				return false;
			}

			// verifica o acesso do usuario ao arquivo da porta
			if (!uart_device_node.canRead() || !uart_device_node.canWrite())
			{
				log("Attempt to set port permissions using SU...");
				// su: chmod 666 ttyport
				try
				{
					// Feeds chmod 666 and exit to a root shell on stdin. A nonzero exit or
					// still-missing access throws, but the inner catch only prints the trace, so
					// config goes on to the stty attempts.
					Process process = Runtime.getRuntime().exec("/system/bin/su");
					String cmd = "chmod 666 " + shellQuote(uart_device_node.getAbsolutePath()) + "\n" + "exit\n";
					process.getOutputStream().write(cmd.getBytes());
					process.getOutputStream().flush();
					if ((process.waitFor() != 0) || !uart_device_node.canRead() || !uart_device_node.canWrite())
					{
						throw new SecurityException();
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}

/* CONFIGURAR COM BUSYBOX STTY COMO USER 				*/

		boolean done = false;
		try
		{
			log("Setting serial port with busybox as normal user...");
			params[0] = "/system/bin/sh";
			params[1] = "-c";
			params[2] = "?";

			// For baud 9600, 8 data bits and 1 stop bit this builds busybox stty -F '/dev/ttyS1'
			// 9600 cs8 -cstopb (for a node /dev/ttyS1). A stopbits value of 0 or less adds no
			// stop-bit flag.
			command = "busybox stty -F " + shellQuote(ttyport) + " " + baud + " cs" + databits;
			if (stopbits >= 2)
			{
				command += " cstopb";
			} else if (stopbits == 1)
			{
				command += " -cstopb";
			}
			log(command);

			params[2] = command;

			// runCommand treats any stderr output as failure, so the stream is opened only after
			// an stty run that printed nothing to stderr.
			if (runCommand(params))
			{
				out = new BufferedOutputStream(new FileOutputStream(uart_device_node));
				done = true;
			}
		} catch (Exception e)
		{
			log("Exception:" + e.getMessage());
			out = null;
		}

/* CONFIGURAR COM BUSYBOX STTY COMO SUPER USER				*/
		if (!done)
		{
			try
			{
				log("Setting serial port with busybox as root...");
				// Runs the same stty line through su -c instead of sh -c; this is reached only
				// when the user-level attempt did not open out.
				params[0] = "su";
				params[1] = "-c";
				params[2] = "?";

				command = "busybox stty -F " + shellQuote(ttyport) + " " + baud + " cs" + databits;
				if (stopbits >= 2)
				{
					command += " cstopb";
				} else if (stopbits == 1)
				{
					command += " -cstopb";
				}
				log(command);

				params[2] = command;

				if (runCommand(params))
				{
					out = new BufferedOutputStream(new FileOutputStream(uart_device_node));
					done = true;
				}
			} catch (Exception e)
			{
				log("Exception:" + e.getMessage());
				out = null;
			}
		}

		if (!done)
		{
			try
			{
				// Last fallback: opens the node for writing without applying any line settings.
				log("Setting serial port without busybox...");
				out = new BufferedOutputStream(new FileOutputStream(uart_device_node));
				done = true;

			} catch (Exception e)
			{
				log("Exception:" + e.getMessage());
				out = null;
			}
		}

		status = true;

		try
		{
			// The SerialPort is built with baud and flags 0 and is not kept; if it throws, the
			// result falls back to done.
			new SerialPort(uart_device_node, baud, 0);
		} catch (Throwable e)
		{
			Logger.w("Generic UART config error: ", e);
			status = done;
		}

		return status;
	}

	/**
	 * Waits for the process, then reads all of its stderr. Any stderr line, like any exception,
	 * makes it log, set out to null and return false. The exit code is not checked.
	 */
	public boolean runCommand(String[] command)
	{
		try
		{
			String s;
			Process process = Runtime.getRuntime().exec(command);

			// ler qualquer saida de ERROS
			List<String> lerrors = new ArrayList<String>();
			BufferedReader reader_error = new BufferedReader(
					new InputStreamReader(process.getErrorStream()));

			process.waitFor();
			while ((s = reader_error.readLine()) != null)
			{
				lerrors.add(s);
			}
			if (!lerrors.isEmpty())
			{
				throw new Exception("Config port error:" + lerrors.toString());
			}
		} catch (Exception ex)
		{
			log("Exception:" + ex.getMessage());
			out = null;
			return false;
		}

		return true;
	}

	/**
	 * Writes the string's bytes in the platform default charset and flushes. A null stream or a
	 * null or empty string writes nothing but still returns true; false comes only from an
	 * exception.
	 */
	public boolean write(String s)
	{
		try
		{
			if (out != null && s != null && !s.isEmpty())
			{
				byte b[] = s.getBytes();
				out.write(b, 0, b.length);
				out.flush();
			}
		} catch (Exception io)
		{
			log("Exception: " + io.getMessage());
			return false;
		}

		return true;

	}

	/**
	 * Works like the string form but has no check on the array: when out is set, a null array
	 * throws inside the try and returns false.
	 */
	public boolean write(byte[] theByteArray)
	{
		try
		{
			if (out != null)
			{
				out.write(theByteArray, 0, theByteArray.length);
				out.flush();

			}
		} catch (Exception io)		{
			log("Exception: " + io.getMessage());
			return false;
		}
		return true;

	}


	/**
	 * Closes out and interrupts the reader, logging or printing any failure, and returns true in
	 * every case. The reader checks its interrupt flag only after readLine returns.
	 */
	public boolean close()
	{

		try
		{
			if (out != null)
			{
				out.close();
			}
			out = null;

		} catch (Exception io)
		{
			log("Exception: " + io.getMessage());
		}
		try
		{
			if (uart_reader != null)
			{
				uart_reader.interrupt();
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return true;
	}

	/**
	 * The handler is created without a Looper argument, so this must run on a thread that has one.
	 * The reader opens uart_device_node, which config must have set. Each message adds a new line
	 * to the view's text.
	 */
	public void showInputOnView(TextView v)
	{

		log("GenericUart::showInputOnView, view=" + v);
		mDisplayView = v;
		xxhandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				if (mDisplayView != null)
				{
					String text = mDisplayView.getText() + "\n" + (String) msg.obj;
					mDisplayView.setText(text);
				}
			}
		};

		try
		{
			FileInputStream uart_in = new FileInputStream(uart_device_node);
			uart_reader = new UartReader(uart_in);
			uart_reader.start();
		} catch (Exception io)
		{
			log("Exception: " + io.getMessage());
		}


	}


	/**
	 * Same as the one-argument form, but reads from the given path instead of the node chosen by
	 * config.
	 */
	public void showInputOnView(String ttyport, TextView v)
	{

		log("GenericUart::showInputOnView, view=" + v);
		mDisplayView = v;
		xxhandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				if (mDisplayView != null)
				{
					String text = mDisplayView.getText() + "\n" + (String) msg.obj;
					mDisplayView.setText(text);
				}
			}
		};
		File uart_file;
		uart_file = new File(ttyport);

		try
		{
			FileInputStream uart_in = new FileInputStream(uart_file);
			uart_reader = new UartReader(uart_in);
			uart_reader.start();
		} catch (Exception io)
		{
			log("Exception: " + io.getMessage());
		}

	}

	/**
	 * Reads lines from the port and posts each one to xxhandler with what = 1, prefixed Receive:>.
	 * It stops at end of stream, on an interrupt seen after a line arrives, or on an I/O
	 * exception.
	 */
	class UartReader extends Thread
	{
		InputStream inputStream;

		UartReader(InputStream in)
		{
			inputStream = in;
		}

		public void run()
		{
			Message msg;

			try
			{
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				BufferedReader in = new BufferedReader(inputStreamReader);
				while (true)
				{
					String input = in.readLine();
					if (input == null || interrupted())
					{
						break;
					}

					log("UART input> " + input);

					msg = new Message();
					msg.what = 1;
					msg.obj = "Receive:" + ">" + input;
					xxhandler.sendMessage(msg);

				}
			} catch (Exception e)
			{
				log("Exception:" + e.getMessage());
				e.printStackTrace();
				interrupt();
			}
		}
	}

	/**
	 * Writes to Logger and, once a handler exists, also posts the text to the view. The reader
	 * thread calls this too, and the handler delivers the message on its own thread.
	 */
	public void log(String s)
	{
		Logger.w("log", s);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = s;
		if (xxhandler != null)
		{
			xxhandler.sendMessage(msg);
		}
	}

}
