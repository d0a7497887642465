/*
 * Models an FBNetwork element: FBs in a named list and three connection lists, filled while the
 * XML is read, copied, and written back both as XML and as text. The reader keeps the last
 * connections wrapper it saw in section, so each Connection lands in the matching list.
 */
package fb.tools;

import fb.xml.FBElement;
import fb.xml.XMLWriter;

import java.util.List;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** A network of FBs and their event, data and adapter connections. */
public class FBNetwork extends Declaration {
	public final NamedList<FB> fbs = new NamedList<FB>();
	public final List<EventConnection> eventConnections = new Vector<EventConnection>();
	public final List<DataConnection> dataConnections = new Vector<DataConnection>();
	public final List<AdapterConnection> adapterConnections = new Vector<AdapterConnection>();
	/** The connection list being read. */
	private String section = "";

	public String elementName() {
		return "FBNetwork";
	}

	public boolean isEmpty() {
		return fbs.isEmpty() && eventConnections.isEmpty() && dataConnections.isEmpty() && adapterConnections.isEmpty();
	}

	public FBElement startElement(String eName, Attributes atts) throws SAXException {
		switch (eName) {
		case "FB":
			return add(new FB(), atts, fbs);
		case "EventConnections":
		case "DataConnections":
		case "AdapterConnections":
			// Returns this network as the handler, so the Connection elements inside the wrapper
			// reach this startElement with section set.
			section = eName;
			return this;
		case "Connection":
			// A Connection read before any wrapper, with section still empty, goes to the adapter
			// list.
			return section.equals("EventConnections") ? add(new EventConnection(), atts, eventConnections)
					: section.equals("DataConnections") ? add(new DataConnection(), atts, dataConnections)
					: add(new AdapterConnection(), atts, adapterConnections);
		}
		return super.startElement(eName, atts);
	}

	protected void copyElementsFrom(FBElement parent) {
		super.copyElementsFrom(parent);
		FBNetwork n = (FBNetwork) parent;
		copyAll(n.fbs, fbs);
		copyAll(n.eventConnections, eventConnections);
		copyAll(n.dataConnections, dataConnections);
		copyAll(n.adapterConnections, adapterConnections);
	}

	protected void emitXMLBody(XMLWriter p, String fill) {
		emitXML(p, fill, null, fbs);
		emitXML(p, fill, "EventConnections", eventConnections);
		emitXML(p, fill, "DataConnections", dataConnections);
		emitXML(p, fill, "AdapterConnections", adapterConnections);
		super.emitXMLBody(p, fill);
	}

	public void emit(FBLineWriter p) {
		// The FBS block is left out when there are no FBs, just as an empty connection list writes
		// nothing.
		if (!fbs.isEmpty()) {
			p.println("FBS");
			for (FB fb : fbs)
				fb.emit(p);
			p.println("END_FBS");
		}
		emit(p, "EVENT_CONNECTIONS", " TO ", eventConnections);
		emit(p, "DATA_CONNECTIONS", " TO ", dataConnections);
		emit(p, "ADAPTER_CONNECTIONS", " TO ", adapterConnections);
	}

	/** Writes keyword, each connection as "source to destination;", then the keyword's end. */
	static void emit(FBLineWriter p, String keyword, String to, List<? extends Connection> list) {
		if (list.isEmpty())
			return;
		p.println(keyword);
		for (Connection c : list)
			p.print(c.getSource()).print(to).print(c.getDestination()).println(";");
		// The end keyword drops everything up to the last underscore, so EVENT_CONNECTIONS closes
		// with END_CONNECTIONS.
		p.println("END_" + keyword.replaceFirst(".*_", ""));
	}
}
