package fb.rt;

import fb.datatype.ANY;
import fb.datatype.ARRAY;
import fb.datatype.UINT;

import javax.swing.JFrame;

/** A local device that shows a frame, titled with its name, at BOUNDS [x,y,w,h] while it runs. */
public class FRAME_DEVICE extends Device {
	public ARRAY BOUNDS = new ARRAY(new UINT(), 4);
	private JFrame frame;

	public void start() {
		super.start();
		ANY[] b = BOUNDS.value;
		frame = new JFrame(name);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setBounds(((UINT) b[0]).value, ((UINT) b[1]).value, ((UINT) b[2]).value, ((UINT) b[3]).value);
		frame.setVisible(true);
	}

	public void stop() {
		if (frame != null)
			frame.dispose();
		super.stop();
	}
}
