/*
 * Writes an HTML page that embeds a viewer applet for the current library element, read from the
 * inherited spec, with output going to the inherited writer p. emitHeader opens the document and
 * BODY, emitClassdef opens a centered table, and emitTrailer closes CENTER, BODY and HTML, so the
 * three must run in that order to produce balanced markup. A System whose devices are all
 * FRAME_DEVICE also gets a system applet, sized from the union of the devices' BOUNDS parameters.
 * An FBType gets a tester applet in a second column, sized from the drawing bounds and followed by
 * hints built from its inputs. Most other template methods write nothing.
 */
package fb.tools.emit;

import fb.datatype.ARRAY;
import fb.datatype.FBDataTypeException;
import fb.datatype.UINT;
import fb.tools.Algorithm;
import fb.tools.Device;
import fb.tools.ECC;
import fb.tools.Event;
import fb.tools.FB;
import fb.tools.FBType;
import fb.tools.Identification;
import fb.tools.NamedList;
import fb.tools.Resource;
import fb.tools.VarDeclaration;
import fb.tools.VersionInfo;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * FBHTMLEmitter emits an HTML page that contains an FB applet.
 */
public class FBHTMLEmitter extends FBCodeEmitter {
    public static final String DOCTYPE = "<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" \"http://www.w3.org/TR/html4/loose.dtd\">";
	/**
	 * Defaults of 100 are replaced in the constructor; width can still grow in emitClassdef to fit
	 * a system applet.
	 */
	int height = 100, width=100;
	/**
	 * Left at -1, or set to any value of 0 or less, the matching Split or TopSplit applet
	 * parameter is omitted.
	 */
	int topSplit = -1;
	int split = -1;
	private final Rectangle drawingBounds;

/**
 * Create an HTML emitter.
 * @param sz autodetected applet size
 * @param dividerLocation autodetected text panel width
 * @param navWidth autodetected tree panel width
 * @param drawingBounds bounds used to size the tester applet
 */
public FBHTMLEmitter(Dimension sz, int dividerLocation,
		int navWidth, Rectangle drawingBounds) {
	height = sz.height;
	width = sz.width;
	split = dividerLocation;
	topSplit = navWidth;
	this.drawingBounds = drawingBounds;
}
protected void emit(Algorithm a) {}
protected void emit(ECC e) {}
protected void emit(NamedList<FB> l) {}
/**
 * Emit the contents of the HTML document's BODY element.
 */
protected void emitClassdef() {
	// Null unless spec is a System whose devices are all FRAME_DEVICE and at least one has a
	// readable BOUNDS value.
	Dimension systemAppletSize = getSystemAppletSize();
    if (systemAppletSize != null)
        width = Math.max(width, systemAppletSize.width);
	p.println("<CENTER>");
	p.print("<H3 STYLE=\"margin: 0;\">").print(spec.toString()).println("</H3>");
	p.print("<TABLE BORDER=\"1\" WIDTH=\"").print(width).println("\">");
	p.print("<TR><TD ");
	// The last row holds a second cell for the tester applet when spec is an FBType, so the
	// description cell spans both columns.
	if (spec instanceof FBType) 
		p.print("COLSPAN=\"2\" ");
	p.print("STYLE=\"padding: 5px; text-align: left;\">");
	// Placement follows the system applet's share of the table width. For width 800, a 300-wide
	// applet floats inside the description cell, a 500-wide one gets its own row and floats beside
	// the instructions (500 < 600), and a 700-wide one gets its own row with the instructions
	// above it.
	if (systemAppletSize != null && systemAppletSize.width < width/2)
		emitSystemApplet(systemAppletSize, true);
	p.print("<DIV>").print(getDescription()).println("....</DIV></TD></TR>");
	if (systemAppletSize != null && systemAppletSize.width >= width/2) {
		p.println("<TR><TD ALIGN=\"center\">");
		if (systemAppletSize.width < width*3/4) {
			emitSystemApplet(systemAppletSize, true);
			p.println("<DIV><I>Instructions go here...</I></DIV>");
		} else
			emitSystemApplet(systemAppletSize, false);
		p.println("</TD></TR>");
	}
	p.println("<TR><TD><APPLET CODE=\"FBViewer\" ARCHIVE=\"http://www.fbviewer.example/viewer.jar\"");
	p.print("    WIDTH=\"").print(width);
	p.print("\" HEIGHT=\"").print(height).println("\" >");
	p.println("<PARAM NAME=\"SRC_BASE\" VALUE=\"http://www.fbviewer.example/src/\">");
	if (split > 0)
		p.print("  <PARAM NAME=\"Split\" VALUE = \"").print(split).println("\">");
	if (topSplit > 0)
		p.print("  <PARAM NAME=\"TopSplit\" VALUE = \"").print(topSplit).println("\">");
	p.println("<PARAM NAME=\"image\" VALUE=\"http://www.fbviewer.example/loading.png\">");
	p.println("<PARAM NAME=\"centerimage\" VALUE=\"true\">");
	p.println("<PARAM NAME=\"boxbgcolor\" VALUE=\"cyan\">");	
	p.println("</APPLET></TD>");
	if (spec instanceof FBType)
		emitTesterApplet();
	p.println("</TR></TABLE>");
}
/**
 * @param systemAppletSize size of the system applet
 * @param floatToRight whether the applet floats to the right of the text
 */
protected void emitSystemApplet(Dimension systemAppletSize, boolean floatToRight) {
	p.print("<DIV STYLE=\"text-align: center;");
	if (floatToRight)
		p.print(" float: right; padding-left: 5px;");
	p.println("\">");
	if (!floatToRight)
		p.println("<I>Instructions go here...</I><BR>");
	p.println("<APPLET");
	p.println("STYLE=\"border-color: gray; border-style: solid; border-width: 1px;\"");
	p.println("ARCHIVE=\"http://www.fbviewer.example/WebRT.jar\"");
	p.println("CODE=\"SystemApplet\"");
	p.print("HEIGHT=\"").print(systemAppletSize.height);
	p.print("\" WIDTH=\"").print(systemAppletSize.width).println("\">");
	p.println("<PARAM NAME=\"SRC_BASE\" VALUE=\"http://www.fbviewer.example/src/\">");
	p.println("<PARAM NAME=\"image\" VALUE=\"http://www.fbviewer.example/loading_small.png\">");
	p.println("<PARAM NAME=\"centerimage\" VALUE=\"true\">");
	p.println("<PARAM NAME=\"boxbgcolor\" VALUE=\"cyan\">");	
	p.print("<PARAM NAME=\"SYSTEM\" VALUE=\"http://www.fbviewer.example/src/");
	// The package prefix fb.rt. is dropped and dots become slashes, e.g. package fb.rt.demo.a and
	// name S give demo/a/S.sys.
	p.print(spec.compilerInfo.getPackage().replace("fb.rt.", "").replace('.', '/'));
	p.print('/').print(spec.getName()).println(".sys\">");
	p.println("</APPLET></DIV>");
}
/**
 * Template method that emits constructor definition.
 */
protected void emitConstructor() {}
protected void emitCopyright() {}
protected void emitDefaultServiceEvent() {}
protected void emitHeader() {
    p.println(DOCTYPE);
	p.println("<HTML>");
	p.println("<HEAD>");
	p.println("<META HTTP-EQUIV=\"Content-Type\" CONTENT=\"text/html;CHARSET=iso-8859-1\">");
	p.println("<META NAME=\"GENERATOR\" Content=\"Sample Tools IEC 61499 FBDK\">");
	Identification id = spec.getIdentification();
	int n = id.getAttributeCount();
	// Each identification attribute with a non-empty value becomes a META tag named after that
	// attribute.
	for (int i = 0; i < n; i++) {
		String att = id.getAttributeAt(i);
		if (att.length() == 0)
			continue;
		p.print("<META NAME=\"");
		p.print(id.getAttributeName(i));
		p.print("\" CONTENT=\"");
		p.print(att);
		p.println("\">");
	}
	p.println("<TITLE>"+spec.toString()+"</TITLE>");
	p.println("</HEAD>");
	p.println("<BODY>");
}
protected void emitInitialize() {}
protected void emitResources(NamedList<Resource> resource) {}
protected void emitService(Event evt) {}
protected void emitStart() {}
protected void emitStop() {}
protected void emitTrailer() {
	String dt = new SimpleDateFormat("yyyy-MM-dd.").format(new Date());
	p.print("<I>Last updated: ").print(dt).println("</I>");
	String org = "";
	List<VersionInfo> v = spec.versions;
	if (!v.isEmpty()) 
		org  = v.get(0).getAttribute("Organization");
	if (org.length() > 0) {
		p.println("<BR>");
		p.print("&copy;").print(dt.substring(0,4)).print(' ');
		p.print(org).println(". All rights reserved.");
	}
	p.println("</CENTER>");
	p.println("</BODY>");
	p.println("</HTML>");
}
protected void emitVars() {}
private String getDescription() {
	// Maps the element name to a lead-in phrase for the description cell, with a fallback for any
	// other name.
	String e = spec.elementName();
	if (e.equals("AdapterType")) 	return "This Adapter Type";
	if (e.equals("FBType")) 		return "An instance of this Function Block type";
	if (e.equals("DataType")) 		return "A variable of this Data Type";
	if (e.equals("ResourceType")) 	return "An instance of this Resource Type";
	if (e.equals("DeviceType")) 	return "An instance of this Device Type";
	if (e.equals("System")) 		return "This System Configuration";
	return "This unknown element";
}
protected void emitAccessors() {p.print("");}
protected void emitEvents() {p.print("");}
protected void emitFBs() {p.print("");}
protected void emitKill() {p.print("");}
protected void emitReset() {p.print("");}
protected Dimension getSystemAppletSize() {
    if (!(spec instanceof fb.tools.System)) return null;
    // The offset starts at 32000 so that any real device coordinate replaces it; the size starts
    // at zero.
    Point offset = new Point(32000, 32000);
    Dimension size = new Dimension();
    ARRAY boundsArray = new ARRAY(new UINT(), 4);
    // These four locals refer to the array's own elements, so each initialize call below updates
    // them in place.
    UINT deviceX = (UINT)boundsArray.value[0], deviceY = (UINT)boundsArray.value[1],
        deviceWidth = (UINT)boundsArray.value[2], deviceHeight = (UINT)boundsArray.value[3];
    for (Device device : ((fb.tools.System)spec).devices)
        if (!device.getType().equals("FRAME_DEVICE"))
            return null;
        else try {
            // Each device's BOUNDS gives x, y, width and height; the offset tracks the smallest
            // top-left corner and the size tracks the largest right and bottom edges.
            boundsArray.initialize(device.parameters.elementNamed("BOUNDS").getValue());
            offset.x = Math.min(offset.x, deviceX.value);
            offset.y = Math.min(offset.y, deviceY.value);
            size.width = Math.max(size.width, deviceX.value + deviceWidth.value);
            size.height = Math.max(size.height, deviceY.value + deviceHeight.value);
        } catch (FBDataTypeException e) {
            // Just ignore malformed BOUNDS parameters
        }
    // With no usable bounds, offset.x remains 32000 while the width is 0. For devices at
    // (10,20,100,50) and (150,20,80,60), the offset is (10,20), the edges reach (230,80), and the
    // result is 220 by 60.
    if (offset.x > size.width) return null;	// no devices, or no well-formed BOUNDS
    size.width -= offset.x;
    size.height -= offset.y;
	return size;
}
/**
 * Emit applet that presents test panel for selected fb.
 */
protected void emitTesterApplet() {
	p.println("<TD ALIGN=\"center\" VALIGN=\"top\">");
	p.println("<APPLET STYLE=\"margin-top: 5px;\" CODE=\"TesterApplet\" ARCHIVE=\"/WebRT.jar\"");
	p.print("WIDTH=\"").print(drawingBounds.width);
	// The height is five quarters of the drawing height, using integer division, e.g. 200 gives
	// 250.
	p.print("\" HEIGHT=\"").print(drawingBounds.height*5/4).println("\">");
	p.println("<PARAM NAME=\"image\" VALUE=\"http://www.fbviewer.example/loading_small.png\">");
	p.println("<PARAM NAME=\"centerimage\" VALUE=\"true\">");
	p.println("<PARAM NAME=\"boxbgcolor\" VALUE=\"cyan\">");	
	p.println("</APPLET><BR>");
	emitTesterInstructions();
	p.println("</TD>");
}
/**
 * Emit usage hints naming the FB type's input variables and event inputs.
 */
protected void emitTesterInstructions() {
	p.print("<I>");
	// This cast is valid only because emitClassdef calls this path solely when spec is an FBType.
	FBType spec = (FBType) this.spec;
	NamedList<VarDeclaration> vars = spec.getVarInputs();
	int n = vars.size();
	if (n > 0) {
	p.print("Enter data for the ");
		// A single input is named in the text, several inputs give the plural with no names, and
		// none gives no sentence. The event hint below follows the same rule.
		if (n == 1)
			p.print(vars.get(0).getName()).print(' ');
		p.print("input variable");
		if (n > 1)
			p.print('s');
		p.print('.');
	}
	NamedList<Event> events = spec.getEventInputs();
	n = events.size();
	if (n > 0) {
		p.println("<BR>").print("Exercise the FB by clicking on the ");
		if (n == 1)
			p.print(events.get(0).getName()).print(' ');
		p.print("event input");
		if (n > 1)
			p.print('s');
		p.print('.');
	}
	p.print("</I>");
}
}
