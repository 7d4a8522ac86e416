/*
 * Handler for a d controller that gathers samples from a.h while state p is 2 and, on message 5,
 * hands the kept sample and a.s.c() to a.a and a.b. Message 2 re-posts itself every 600 ms,
 * message 1 clears the kept sample, and message 10 compares the even-indexed entries of a.k with a
 * fresh a.h.d() reading while p is 1. Messages are acted on only while this handler is the
 * controller's l_2.
 */
package cn.jpush.android.b;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.c.l;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

final class f extends Handler
{

	@Override
	public final void handleMessage(Message message)
	{
		// Messages queued on a handler that a.l_2 no longer points to are dropped.
		if(a.l_2 != this)
			return;
		switch(message.what)
		{
		case 1:
			c = null;
			// Float.MIN_VALUE is the smallest positive float, so the next non-null sample always
			// passes the comparison below.
			b = Float.MIN_VALUE;
			break;

		case 2:
			break;

		case 5:
			if(a.p == 2)
			{
				// Cancelling 2 and 10 stops both polling loops, since each only continues by
				// re-posting itself.
				removeMessages(2);
				removeMessages(10);
				d.access$1600(a, 3);
				if(a.h.f())
					a.h.d();
				a.h.a();
				// Slot 0 holds the kept sample, slot 1 a.s.c() only when a.s.a() is true; each
				// non-null slot goes to a.a or a.b.
				JSONArray ajsonarray[] = new JSONArray[2];
				ajsonarray[0] = c;
				if(a.s.a())
					ajsonarray[1] = a.s.c();
				if(c != null)
				{
					(new StringBuilder(z[2])).append(c.toString()).toString();
					l.c();
					a.a(c);
				}
				if(ajsonarray[1] != null)
				{
					(new StringBuilder(z[4])).append(ajsonarray[1].toString()).toString();
					l.c();
					a.b(ajsonarray[1]);
				}
				d.access$1900(a, z[3]);
			}
			return;

		case 10:
			if(a.p == 1 && !a.m)
			{
				if(!a.h.f())
				{
					// While a.h.f() is false and a.g differs from a.h.a(), it re-polls after d.b
					// ms; once they match it falls through to a.i().
					if(a.g != a.h.a())
					{
						sendEmptyMessageDelayed(10, d.b);
						return;
					}
				} else
				{
					if(a.k == null || a.k.length == 0)
						return;
					int ai[] = a.h.d();
					if(ai != null && ai.length != 0)
					{
						// Only entries at even indexes are compared. Example: a.k =
						// [10,_,20,_,30,_] and ai = [10,_,40,_] give j1 = 1 shared, k1 = 2 only in
						// a.k, l1 = 1 only in ai; 3 > 1, so the counts are reported.
						if(a.k[0] == ai[0])
						{
							int j = a.k.length / 2;
							List arraylist = new ArrayList(j);
							List arraylist1 = new ArrayList(ai.length / 2);
							int k = a.k.length;
							for(int l = 0; l < k; l += 2)
								arraylist.add(Integer.valueOf(a.k[l]));

							for(int i1 = 0; i1 < ai.length; i1 += 2)
								arraylist1.add(Integer.valueOf(ai[i1]));

							// Count the ids present in both samples
							Iterator iterator = arraylist.iterator();
							int j1 = 0;
							do
							{
								if(!iterator.hasNext())
									break;
								if(arraylist1.contains(iterator.next()))
									j1++;
							} while(true);
							// Duplicates in a.k are counted per occurrence, so j1 can exceed the
							// number of distinct shared values.
							int k1 = arraylist.size() - j1;
							int l1 = arraylist1.size() - j1;
							boolean flag1 = false;
							if(k1 + l1 > j1)
								flag1 = true;
							if(flag1)
							{
								StringBuilder stringbuilder = (new StringBuilder(String.valueOf(k1))).append(z[5]);
								(stringbuilder.append(l1).append(z[1])).append(j1);
								d.access$1900(a, stringbuilder.toString());
							}
							return;
						}
						// First entries differ: z[0] is reported and a.i() still runs below.
						d.access$1900(a, z[0]);
					}
				}
				a.i();
			}
			return;

		default:
			return;
		}
		if(a.p == 2)
		{
			JSONArray jsonarray = a.h.c();
			a.h.g();
			// Once a sample is kept b equals the constant, and the constant is not greater than
			// itself, so only the first non-null sample after message 1 is kept.
			if(jsonarray != null && 1.0653532E09F > b)
			{
				c = jsonarray;
				b = 1.0653532E09F;
			}
			sendEmptyMessageDelayed(2, 600L);
		}
	}

	d a;
	private float b;
	private JSONArray c;
	private static final String z[];

	// Decodes the XOR-obfuscated string table
	static 
	{
		String as[] = { "", "", "", "", "", "" };
		for(int i = 0; i < as.length; i++)
		{
			char ac[] = as[i].toCharArray();
			int j = 0;
			do
			{
				char c2;
				// Same scheme as the receiver's table: the key character is chosen by index modulo
				// 5.
				switch(j % 5)
				{
				default:
					c2 = '+';
					break;

				case 0: // '\0'
					c2 = 'E';
					break;

				case 1: // '\001'
					c2 = 'O';
					break;

				case 2: // '\002'
					c2 = 'v';
					break;

				case 3: // '\003'
					c2 = '6';
					break;
				}
				ac[j] = (char)(ac[j] ^ c2);
				j++;
			} while(j < ac.length);
			as[i] = (new String(ac)).intern();
		}
		z = as;
	}
}
