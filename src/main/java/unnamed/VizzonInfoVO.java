package unnamed;

import java.io.Serializable;

/**
 * Vizzon details of a billing service message; no member of it is read here.
 */
public class VizzonInfoVO implements Serializable {

	private static final long serialVersionUID = 1L;
}
