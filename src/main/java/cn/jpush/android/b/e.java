/*
 * Broadcast receiver bound to a d controller that reacts to intents in two modes. While a.x is set
 * and d.a(a.j) holds, in state p 2 it either reschedules message 5 on the controller's handler l_2
 * or, when a.r is set and the int extra equals 2, sets a.d and calls access$2000. Otherwise, when
 * the extra equals 3, it starts a scan on a.s.b() and polls for results, then stores a.s.c() in
 * a.z and unregisters a.n.
 */
package cn.jpush.android.b;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;

import cn.jpush.android.c.l;

import java.util.List;

final class e extends BroadcastReceiver
{

	/**
	 * Keeps the controller whose fields every branch of onReceive reads and writes.
	 */
	private e(d wifiscancontroller)
	{
		a = wifiscancontroller;
	}

	/**
	 * The byte argument is ignored; this only forwards to the private constructor.
	 */
	e(d wifiscancontroller, byte byte0)
	{
		this(wifiscancontroller);
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		if(a.x && d.a(a.j))
		{
			if(a.p == 2)
			{
				String s = intent.getAction();
				if(z[1].equals(s))
				{
					a.l_2.removeMessages(5);
					// Any pending 5 is dropped first so only one stays queued; if more than 4000
					// ms passed since a.o_2 it waits 4000 ms, otherwise it fires at once.
					if(System.currentTimeMillis() - a.o_2 > 4000L)
						a.l_2.sendEmptyMessageDelayed(5, 4000L);
					else
						a.l_2.sendEmptyMessage(5);
				} else
				if(a.r)
				{
					String s1 = intent.getAction();
					// The int extra defaults to 4 when absent, so a missing extra matches neither
					// 2 nor 3.
					if(z[2].equals(s1) && intent.getIntExtra(z[0], 4) == 2)
					{
						a.d = true;
						d.access$2000(a, false);
						l.b();
					}
				}
			}
		} else
		if(intent.getIntExtra(z[0], 4) == 3)
		{
			// If startScan returns false the loop exits on its first check; after results are
			// handled flag is set false, which ends the loop on the next pass.
			boolean flag = a.s.b().startScan();
			long startTime = System.currentTimeMillis();
			// Poll for scan results until some arrive or ten seconds pass
			do
			{
				if(!flag || intent.getIntExtra(z[0], 4) != 3)
					break;
				try
				{
					List<ScanResult> list = a.s.b().getScanResults();
					if(list == null || list.size() == 0)
					{
						// With no results it loops again without sleeping; after 10000 ms it takes
						// a.s.c() anyway, unregisters a.n and calls a.h() when a.x is clear.
						if(System.currentTimeMillis() - startTime > 10000L)
						{
							a.z = a.s.c();
							a.j.unregisterReceiver(a.n);
							if(!a.x)
								a.h();
							break;
						}
						continue;
					}
				}
				catch(Exception exception)
				{
					l.i();
					break;
				}
				a.z = a.s.c();
				a.j.unregisterReceiver(a.n);
				if(!a.x)
					a.h();
				flag = false;
			} while(true);
		}
	}

	final d a;
	private static final String z[];

	// Decodes the XOR-obfuscated string table
	static 
	{
		String as[] = { "", "", "" };
		for(int i = 0; i < as.length; i++)
		{
			char ac[] = as[i].toCharArray();
			int j = 0;
			do
			{
				char c;
				// Each character is XORed with a key character picked by its index modulo 5, so
				// the key repeats every five characters; the result is interned.
				switch(j % 5)
				{
				default:
					c = 'S';
					break;

				case 0: // '\0'
					c = '-';
					break;

				case 1: // '\001'
					c = 'y';
					break;

				case 2: // '\002'
					c = 's';
					break;

				case 3: // '\003'
					c = 'o';
					break;
				}
				ac[j] = (char)(ac[j] ^ c);
				j++;
			} while(j < ac.length);
			as[i] = (new String(ac)).intern();
		}
		z = as;
	}
}
