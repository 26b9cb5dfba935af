// Every area of the stand-in, in the order they register.
package lvban.server;

import java.util.Arrays;
import java.util.List;

class Areas
{
	static List<StandIn.Area> all()
	{
		return Arrays.<StandIn.Area>asList(
				new Accounts(),
				new Core(),
				new Chat(),
				new Circle(),
				new Match(),
				new Fs(),
				new Dates(),
				new Discovery(),
				new Games(),
				new Radio(),
				new Treasure(),
				new Profiles(),
				new Gifts(),
				new Pay(),
				new Statistics());
	}
}
