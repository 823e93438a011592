package cn.cyvalor.jianye.lib.util.dct;

/**
 * Provides several constant values needed for DCT and inverse DCT computations
 * as given by the JPEG standard.
 */
public interface DCT
{
	/** cos(PI/16) */
	public static final double C1 = 0.98078528;

	/** cos(PI/8) */
	public static final double C2 = 0.923879532;

	/** cos(3*PI/16) */
	public static final double C3 = 0.831469612;

	/** cos(PI/4) */
	public static final double C4 = 0.707106781;

	/** cos(5*PI/16) */
	public static final double C5 = 0.555570233;

	/** cos(3*PI/8) */
	public static final double C6 = 0.382683432;

	/** cos(7*PI/16) */
	public static final double C7 = 0.195090322;
}
