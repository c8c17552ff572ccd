// Stand-in for the Rongta printer SDK connection states (com.rt.printerlibrary.enumerate.ConnectStateEnum),
// which no registry serves.
package com.rt.printerlibrary.enumerate;

public enum ConnectStateEnum {
    NoConnect,
    Connecting,
    Connected
}
