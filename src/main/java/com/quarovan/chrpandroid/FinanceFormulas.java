package com.quarovan.chrpandroid;

//金融公式
public class FinanceFormulas
{
	// 未来值
	public static double futureValue(double r, double N, double pmt, double pv)
	{
		// With r of 0 nothing grows: the payments are only added up.
		if (r == 0) {
			return pv + pmt * N;
		}
		double fv = pmt * (Math.pow(1 + r, N) - 1) / r + pv * Math.pow(1 + r, N);
		return fv;
	}

	// 固定年金值
	public static double fixedRatePayment(double r, double N, double pv, double fv)
	{
		double payment = r * (pv * Math.pow(1D + r, N) + fv) / (Math.pow(1D + r, N) - 1);
		return payment;
	}

	// 现值
	public static double presentValue(double r, double N, double fv)
	{
		double pv = fv * (1D - Math.pow(1D + r, (-1D) * N)) / r;
		return pv;
	}
}
