/*
 * Callbacks through which a weight read reports its result or failure.
 */
package pt.dorririx.zsposmobile.integrations.scalesv2.core;

public interface ScaleListener {
	void onWeight(double weight);
	void onTimeout();
	void onError();
}
