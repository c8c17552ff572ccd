/*
 * Holds an Ethernet address setup, either DHCP or a static address with mask, gateway and DNS,
 * parsed from and written back to a single <ethernet .../> XML element. LoadFromXml fills the
 * fields, IsValid checks them, and toString emits the element only when IsValid passes.
 */
package com.gardaria.protocols.Net;

import com.gardaria.protocols.Utils.Utilities;

public class DeviceAddressConfiguration {
	boolean _dhcp;
	String _ip;
	String _subNetMask;
	String _gateway;
	String _dns;

	public DeviceAddressConfiguration() {
		_dhcp = true;
	}

	public DeviceAddressConfiguration(boolean dhcp, String ip, String subNetMask, String gateway, String dns) {
		_dhcp = dhcp;
		_ip = ip;
		_subNetMask = subNetMask;
		_gateway = gateway;
		_dns = dns;
	}

	boolean LoadFromXml(String xml) {
		int start = xml.indexOf("<ethernet");
		if (start >= 0) {
			// If "/>" is missing, indexOf gives -1, so end becomes 1 and the check below rejects
			// the element.
			int end = xml.indexOf("/>", start + 1) + 2;
			if (end < 2) {
				return false;
			}
			// Lowercasing lets the uppercase mode values written by toString match "dhcp" and
			// "static".
			xml = xml.substring(start, end).toLowerCase();
			String mode = GetAttributeValue(xml, "mode", null);
			if (mode == null) {
				return false;
			}
			// DHCP returns at once and keeps any earlier static fields; an unrecognised mode falls
			// through to false without changing anything.
			if (mode.equals("dhcp")) {
				_dhcp = true;
				return true;
			}
			if (mode.equals("static")) {
				_dhcp = false;
				_ip = GetAttributeValue(xml, "address", "");
				_subNetMask = GetAttributeValue(xml, "mask", "");
				_gateway = GetAttributeValue(xml, "gateway", "");
				_dns = GetAttributeValue(xml, "dns", "");
				return IsValid();
			}
		}

		return false;
	}

	/**
	 * Returns the text between the first two double quotes after the first place attributeName
	 * appears, e.g. static for mode="static", or defValue when a quote is missing.
	 */
	private String GetAttributeValue(String xml, String attributeName, String defValue) {
		int pos = xml.indexOf(attributeName);
		if (pos >= 0) {
			pos = xml.indexOf("\"", pos);
			if (pos >= 0) {
				pos++;
				int end = xml.indexOf("\"", pos);
				if (end >= 0) {
					return xml.substring(pos, end);
				}
			}
		}
		return defValue;
	}

	public boolean IsValid() {
		if (_dhcp) {
			return true;
		} else {
			return Utilities.StringIsIPv4(_ip) &&
					Utilities.StringIsIPv4(_subNetMask) &&
					Utilities.StringIsIPv4(_gateway) &&
					Utilities.StringIsIPv4(_dns);
		}
	}

	public boolean Dhcp() {
		return _dhcp;
	}

	public String Ip() {
		return _ip;
	}

	public String SubnetMask() {
		return _subNetMask;
	}

	public String Gateway() {
		return _gateway;
	}

	public String Dns() {
		return _dns;
	}

	@Override
	public String toString() {
		if (!IsValid()) {
			return "invalid address configuration";
		} else {
			if (_dhcp) {
				return "<ethernet mode=\"DHCP\" />";
			} else {
				return String.format("<ethernet mode=\"STATIC\" address=\"%s\" mask=\"%s\" gateway=\"%s\"  dns=\"%s\" />",
						_ip,
						_subNetMask,
						_gateway,
						_dns);
			}
		}
	}
}
