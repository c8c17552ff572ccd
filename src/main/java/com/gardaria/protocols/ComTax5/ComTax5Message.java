package com.gardaria.protocols.ComTax5;

/**
 * Class implementing a ComTax5MessageBase with array equal to entire message
 * This allow direct modifications of Body parameters
 * @param <T>
 */
public class ComTax5Message<T extends IComTax5Body> extends ComTax5MessageBase {

    /**
     * Class allow access to the body
     */
    public T BodyGet() {
        // Unchecked cast: the caller picks T, and a mismatched body type fails only where the
        // result is used.
        return (T)_body;
    }

    /**
     * construct a new ComTax5
     * @param ParametersList list of parameters containing values point to the given array
     * @param data array (entire message)
     * @param body object containing data relative to a specific command
     */
    public ComTax5Message(ComTax5Parameter[] ParametersList, byte[] data, T body) {
        _params = ParametersList;
        _array = data;
        _body = body;
        // _array must be set first, since ArrayGet and the command version the body is initialized
        // with are both read from it.
        _body.Init(_params, ArrayGet(), Header_CommandVersionGet());

    }

    /**
     * construct a new ComTax5
     * @param ParametersList
     * @param data
     * @param body
     * @param BodyInit
     */
    private ComTax5Message(ComTax5Parameter[] ParametersList, byte[] data, T body, boolean BodyInit) {
        _params = ParametersList;
        _array = data;
        _body = body;
        // BodyInit true means the body is already initialized, so Init is skipped.
        if (!BodyInit) _body.Init(_params, ArrayGet(), Header_CommandVersionGet());

    }

    /**
     * Using a body, build an entire message. Message ID must be provided as well as AckField
     * @param body
     * @param MessageID
     * @param AckField
     */
    public ComTax5Message(T body, short MessageID, boolean AckField) {
        _body = body;
        _array = body.ArrayGet();
        _params = body.ParametersGet();
        //write the header
        this.Header_Write(_body.CommandGet(), _body.BodyVersionGet(), MessageID, AckField, _body.BodyLengthGet());
        // CrcSet runs after Header_Write so it sees the final header fields.
        _body.CrcSet();
    }

}
