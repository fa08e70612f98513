/*
 * Static, process-wide registry of LinksShowInterface callbacks. The getter returns the live
 * ArrayList, not a copy. Nothing locks it, duplicates are kept, and callbacks stay referenced
 * until they are removed.
 */
package wellanex.tencent_clound_im.listeners;

import java.util.ArrayList;
import java.util.List;

import wellanex.tencent_clound_im.interfaces.LinksShowInterface;

public class LinksShowListener {

	public static List<LinksShowInterface> sLinksShowInterface = new ArrayList<>();

	public static List<LinksShowInterface> getsLinksShowInterface() {
		return sLinksShowInterface;
	}
	public static void addsLinksShowInterface(LinksShowInterface linksShowInterface) {
		sLinksShowInterface.add(linksShowInterface);
	}
	public static void removesLinksShowInterface(LinksShowInterface linksShowInterface) {
		sLinksShowInterface.remove(linksShowInterface);
	}

}
