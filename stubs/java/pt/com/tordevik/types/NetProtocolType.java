package pt.com.tordevik.types;

/**
 * Stand-in for pt.com.tordevik.types.NetProtocolType of the message-broker client library, which
 * Maven Central does not serve: the encoding a client talks to the broker in.
 */
public enum NetProtocolType {
    JSON
}
