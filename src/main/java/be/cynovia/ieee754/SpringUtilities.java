package be.cynovia.ieee754;

import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

public class SpringUtilities {
	/**
	 * Lays out the rows*cols components of a SpringLayout parent, added row by row, as a grid:
	 * every column is as wide as its widest component and every row as tall as its tallest. The
	 * first cell is at (initialX, initialY), with xPad between columns and yPad between rows, and
	 * the parent takes the size of the grid.
	 */
	public static void makeCompactGrid(Container parent,int rows,int cols,
			int initialX,int initialY,int xPad,int yPad) {
		SpringLayout layout=(SpringLayout)parent.getLayout();
		SpringLayout.Constraints pcons=layout.getConstraints(parent);
		pcons.setConstraint(SpringLayout.EAST,
				align(parent,rows,cols,true,initialX,xPad));
		pcons.setConstraint(SpringLayout.SOUTH,
				align(parent,rows,cols,false,initialY,yPad));
	}

	/**
	 * Places the columns (or the rows) one after the other, each sized to its largest component,
	 * and returns the spring of the far edge of the last one.
	 */
	private static Spring align(Container parent,int rows,int cols,boolean columns,
			int initial,int pad) {
		SpringLayout layout=(SpringLayout)parent.getLayout();
		String start=columns ? SpringLayout.WEST : SpringLayout.NORTH;
		String size=columns ? SpringLayout.WIDTH : SpringLayout.HEIGHT;
		int lines=columns ? cols : rows;
		int cells=columns ? rows : cols;
		
		Spring edge=Spring.constant(initial-pad);
		for (int i=0;i<lines;i++) {
			SpringLayout.Constraints[] cons=new SpringLayout.Constraints[cells];
			Spring largest=Spring.constant(0);
			for (int j=0;j<cells;j++) {
				cons[j]=layout.getConstraints(parent.getComponent(columns ? j*cols+i : i*cols+j));
				largest=Spring.max(largest,cons[j].getConstraint(size));
			}
			edge=Spring.sum(edge,Spring.constant(pad));
			for (SpringLayout.Constraints c : cons) {
				c.setConstraint(start,edge);
				c.setConstraint(size,largest);
			}
			edge=Spring.sum(edge,largest);
		}
		return edge;
	}
}
