package de.cylazo.isp.rvtool_examples;

/**
 * The tiny program that MonitoringExample monitors. It lies outside de.cylazo.isp.rvtool, whose
 * classes the monitoring loader does not instrument.
 */
public class Account {
	private int balance;

	public void deposit(int amount) {
		balance += amount;
	}

	public void withdraw(int amount) {
		balance -= amount;
	}

	public static void main(String[] args) {
		Account account = new Account();
		account.deposit(10);
		System.out.println("withdrawing 3");
		account.withdraw(3);
	}
}
