// Stand-in for Splunk MINT's DelegationException: an unchecked exception its network monitoring
// could throw from socket calls.
package com.splunk.mint.network.util;

public class DelegationException extends RuntimeException {
}
