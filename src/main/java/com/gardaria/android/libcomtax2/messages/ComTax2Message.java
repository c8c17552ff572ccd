/*
 * Represents a ComTax2 protocol message: a two-byte command (command plus sub-command), source and
 * destination devices, a raw body, and a parsed field layout of that body. Every public
 * constructor funnels into the six-argument constructor, which stores the values and then builds
 * _fields through the overridable getMessageBodyDefinition. Subclasses can override that method
 * and onGetMessageDescription to give a message its own field layout and description. The
 * IComTax2Message accessors at the end expose the same state to the protocol layer.
 */
package com.gardaria.android.libcomtax2.messages;

import com.gardaria.android.libcomtax2.serialization.FieldType;
import com.gardaria.protocols.ComTax2.IComTax2Message;
import com.gardaria.protocols.SerializeData;

public class ComTax2Message implements IComTax2Message {

	public int getId() { return _id; }
	public void setId(int id) { _id = id; }

	public byte getCommand() { return _command; }
	public void setCommand(byte command) { _command = command; }

	public byte getSubCommand() { return _subCommand; }
	public void setSubCommand(byte subCommand) { _subCommand = subCommand; }

	public DestinationDevices getSource() { return _source; }
	public void setSource(DestinationDevices source) { _source = source; }

	public DestinationDevices getDestination() { return _destination; }
	public void setDestination(DestinationDevices destination) { _destination = destination; }

	public byte[] getBody() { return _body; }
	public void setBody(byte[] body) { _body = body; }

	public MessageField[] getFields() { return _fields; }
	public void setFields(MessageField[] fields) { _fields = fields; }

	/**
	 * The command name's first two characters become the command and sub-command bytes, so "ST"
	 * gives 'S' and 'T'. Both of these constructors need a name at least two characters long.
	 */
	public ComTax2Message(String commandName, DestinationDevices source, DestinationDevices destination) {

		this((byte)commandName.charAt(0), (byte)commandName.charAt(1), null, source, destination);
	}

	public ComTax2Message(String commandName, byte[] body, DestinationDevices source, DestinationDevices destination) {

		this((byte)commandName.charAt(0), (byte)commandName.charAt(1), body, source, destination);
	}

	public ComTax2Message(byte[] commandArray, byte[] body, DestinationDevices source, DestinationDevices destination) {

		this(commandArray[0], commandArray[1], body, source, destination);
	}

	public ComTax2Message(byte command, byte subCommand, DestinationDevices source, DestinationDevices destination) {

		this(command, subCommand, null, source, destination);
	}

	/**
	 * With no body, bodyLength sets the size of the zero-filled array that the default field
	 * definition creates.
	 */
	public ComTax2Message(byte command, byte subCommand, int bodyLength, DestinationDevices source, DestinationDevices destination) {

		this(command, subCommand, null, bodyLength, source, destination);
	}

	public ComTax2Message(byte command, byte subCommand, byte[] body, DestinationDevices source, DestinationDevices destination) {

		this(command, subCommand, body, (body != null ? body.length : 0), source, destination);
	}

	public ComTax2Message(byte command, byte subCommand, byte[] body, int bodyLength, DestinationDevices source, DestinationDevices destination) {

		_command = command;
		_subCommand = subCommand;
		_body = body;
		_source = source;
		_destination = destination;
		// This must follow the assignment of _body, because getMessageBodyDefinition reads _body
		// and not its parameter.
		_fields = getMessageBodyDefinition(bodyLength, body);
	}

	public ComTax2Message(IComTax2Message comTax2Message) {

		// Device ids that match no DestinationDevices value map to Unknown.
		this(comTax2Message.Ct2CommandGet(), comTax2Message.Ct2SubCommandGet(), comTax2Message.Ct2BodyGet(), comTax2Message.Ct2BodyGet().length,
				DestinationDevices.getValue(comTax2Message.SourceIDGet()), DestinationDevices.getValue(comTax2Message.DestinationIDGet()));
	}
	
	protected ComTax2Message(ComTax2Message comTax2Message) {
		
		// The body array reference is shared with the source message, and the field layout is
		// built again.
		this(comTax2Message._command, comTax2Message._subCommand, comTax2Message._body, comTax2Message._source, comTax2Message._destination);
		// The chained constructor never sets _id, so it is copied afterwards.
		_id = comTax2Message._id;
	}

	public String getMessageName() {

		// Each byte is widened to a char, so the command bytes 'S' and 'T' give "ST".
		return new String(new char[] { (char)_command, (char)_subCommand });
	}
	
	/**
	 * Gets the message body format available in <code>MessageField[]</code> structure
	 * returns it.
	 * @param length length of the body or a requested length if body array not given
	 * @param body the body to be read
	 * @return array of fields that contain message's body
	 */
	protected MessageField[] getMessageBodyDefinition(int length, byte[] body) {

		// A non-null body overrides the length argument; the field _body is used here because the
		// constructor has already stored body in it.
		return getMessageBodyDefinition(body != null ? _body.length : length);
	}

	/**
	 * Gets the message body format available in <code>MessageField[]</code> structure
	 * returns it.
	 * @param length length of the body or a requested length if body array not given
	 * @return array of fields that contain message's body
	 */
	protected MessageField[] getMessageBodyDefinition(int length) {

		// The default layout is a single byte-array field that wraps the stored body or, when
		// there is none, a new zero-filled array of the given length.
		return new MessageField[] {
				new MessageField<byte[]>(FieldType.CT2ByteArray, length, (_body != null ? _body : new byte[length]))
		};
	}

	/**
	 * Gets the message description
	 * @return message description
	 */
	protected String onGetMessageDescription() {

		return "Generic ComTax2 message";
	}

	protected static boolean is(byte value, int flag) {

		// The value is masked to 0–255 before testing, so a flag above 0xFF never matches. For
		// example, is((byte)0x81, 0x80) is true, while is((byte)-1, 0x100) is false.
		return (value & 0xFF & flag) == flag;
	}

	protected String bodyToString()
	{
		// Bodies longer than this are summarised by their length instead of being dumped as hex.
		final int bodyLimit = 50;

		if (_body == null) {

			return " []";
		}

		if (_body.length <= bodyLimit) {

			return String.format(" [%s]", SerializeData.ToHexString(_body));

		} else {

			// For example, a 120-byte body gives " [120 bytes]".
			return String.format(" [%1$d bytes]", _body.length);
		}
	}

	@Override
	public String toString() {

		// bodyToString starts with its own space, so the output looks like "ST TAX -> PC  [..]"
		// with two spaces before the bracket.
		return String.format("%1$c%2$c %3$s -> %4$s %5$s", _command, _subCommand, _source.toString(), _destination.toString(), bodyToString());
	}

	public String getDescription() {

		return onGetMessageDescription();
	}
	
	/**
	 * The constructors never assign _id; only setId or the copy constructor sets it.
	 */
	protected int _id;
	protected byte _command;
	protected byte _subCommand;
	protected byte[] _body;

	protected DestinationDevices _source;
	protected DestinationDevices _destination;
	
	protected MessageField[] _fields;

	@Override
	public short SourceIDGet() {
		return _source.getValue();
	}

	@Override
	public short DestinationIDGet() {
		return _destination.getValue();
	}

	@Override
	public byte Ct2CommandGet() {
		return _command;
	}

	@Override
	public byte Ct2SubCommandGet() {
		return _subCommand;
	}

	@Override
	public byte[] Ct2CommandArrayGet() {
		// Returns a new two-byte array on every call.
		return new byte[] { _command, _subCommand };
	}
	
	@Override
	public String Ct2CommandStringGet() {
		return getMessageName();
	}

	@Override
	public byte[] Ct2BodyGet() {
		return _body;
	}
}
