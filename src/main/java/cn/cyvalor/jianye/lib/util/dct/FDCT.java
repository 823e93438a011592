package cn.cyvalor.jianye.lib.util.dct;

/**
 * Forward discrete cosine transforms. The methods are used for converting the
 * raw image data into the compressed format and are performed on 8x8 blocks of
 * pixels. The mathematical background can be found in the JPEG specification.
 * The forward DCT assumes that all values of the
 * input blocks (in the spatial domain) have been level-shifted to the range
 * [-128 128] by a preprocessing colorspace conversion stage.
 */
public class FDCT
		implements DCT
{
	/**
	 * Computes the FDCT for an 8x8 block. At first all rows and afterwards all
	 * columns of the input data will be transformend to frequency space.
	 * 
	 * @param ablk
	 *            An 8x8 array of input values. It is copied and left unchanged.
	 * @return A new 8x8 array holding the transformed values.
	 */
	public static double[][] fDctTransform(final double[][] ablk)
	{
		// Works on a copy so the caller's block stays untouched. The input must be at least 8x8,
		// or this throws.
		final double[][] blk = new double[8][8];
		for (int i = 0; i < 8; i++)
		{
			for (int j = 0; j < 8; j++)
			{
				blk[i][j] = ablk[i][j];
			}
		}

		// DCT on rows
		for (int i = 0; i <= 7; i++)
		{
			//Step 1
			final double S07 = blk[i][0] + blk[i][7];
			final double S16 = blk[i][1] + blk[i][6];
			final double S25 = blk[i][2] + blk[i][5];
			final double S34 = blk[i][3] + blk[i][4];

			// Sums of mirrored pairs feed only the even coefficients, and these differences feed
			// only the odd ones 1, 3, 5 and 7.
			final double D07 = blk[i][0] - blk[i][7];
			final double D16 = blk[i][1] - blk[i][6];
			final double D25 = blk[i][2] - blk[i][5];
			final double D34 = blk[i][3] - blk[i][4];

			//Step 2
			final double S0734 = S07 + S34;
			final double S1625 = S16 + S25;
			// S0734 and S1625 yield coefficients 0 and 4. D0734 and D1625 yield 2 and 6.
			final double D0734 = S07 - S34;
			final double D1625 = S16 - S25;

			//Step 3
			blk[i][0] = 0.5d * (C4 * (S0734 + S1625));
			// The 0.5 in each pass gives an overall 1/4 scale. A flat block of 1s becomes 2.83 in
			// column 0 after the rows, then 8.0 at [0][0] with every other value 0.
			blk[i][1] = 0.5d * (C1 * D07 + C3 * D16 + C5 * D25 + C7 * D34);
			blk[i][2] = 0.5d * (C2 * D0734 + C6 * D1625);
			blk[i][3] = 0.5d * (C3 * D07 - C7 * D16 - C1 * D25 - C5 * D34);
			blk[i][4] = 0.5d * (C4 * (S0734 - S1625));
			blk[i][5] = 0.5d * (C5 * D07 - C1 * D16 + C7 * D25 + C3 * D34);
			blk[i][6] = 0.5d * (C6 * D0734 - C2 * D1625);
			blk[i][7] = 0.5d * (C7 * D07 - C5 * D16 + C3 * D25 - C1 * D34);
		}

		// DCT on columns
		for (int j = 0; j <= 7; j++)
		{
			//Step 1
			final double S07 = blk[0][j] + blk[7][j];
			// The column pass reads the row-pass results held in blk, so all rows must finish
			// first.
			final double S16 = blk[1][j] + blk[6][j];
			final double S25 = blk[2][j] + blk[5][j];
			final double S34 = blk[3][j] + blk[4][j];

			final double D07 = blk[0][j] - blk[7][j];
			final double D16 = blk[1][j] - blk[6][j];
			final double D25 = blk[2][j] - blk[5][j];
			final double D34 = blk[3][j] - blk[4][j];

			//Step 2
			final double S0734 = S07 + S34;
			final double S1625 = S16 + S25;
			final double D0734 = S07 - S34;
			final double D1625 = S16 - S25;

			//Step 3
			blk[0][j] = 0.5d * (C4 * (S0734 + S1625));
			blk[1][j] = 0.5d * (C1 * D07 + C3 * D16 + C5 * D25 + C7 * D34);
			blk[2][j] = 0.5d * (C2 * D0734 + C6 * D1625);
			blk[3][j] = 0.5d * (C3 * D07 - C7 * D16 - C1 * D25 - C5 * D34);
			blk[4][j] = 0.5d * (C4 * (S0734 - S1625));
			blk[5][j] = 0.5d * (C5 * D07 - C1 * D16 + C7 * D25 + C3 * D34);
			blk[6][j] = 0.5d * (C6 * D0734 - C2 * D1625);
			blk[7][j] = 0.5d * (C7 * D07 - C5 * D16 + C3 * D25 - C1 * D34);
		}
		// The values are returned unquantised.
		return blk;
	}
}
