package maple.data;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a find query for T from optional settings and delivers a single result to the callback.
 */
public class ParseFindWrapper <T extends ParseObject>
{
	boolean ofUser = false;
	boolean fromCache = true;
	
	String orderByAscending;
	
	String whereNotTrue;
	
	ParseQuery query;
	
	private Class<T> typeOfT;
	
	public ParseFindWrapper(Class<T> type)
	{
		typeOfT = type;
	}
	
	public void setOfUser(boolean ofUser)
	{
		this.ofUser = ofUser;
	}
	
	public void setOrderByAscending(String orderByAscending)
	{
		this.orderByAscending = orderByAscending;
	}
	
	public void setFromCache(boolean fromCache)
	{
		this.fromCache = fromCache;
	}
	
	public void setWhereNotTrue(String whereNotTrue)
	{
		this.whereNotTrue = whereNotTrue;
	}

	/**
	 * Created lazily, so a query given through setQuery is used instead and receives the other
	 * constraints.
	 */
	public ParseQuery getQuery()
	{
		if(query == null)
		{
			query = ParseQuery.getQuery(typeOfT);
		}
		return query;
	}
	
	public void setQuery(ParseQuery query)
	{
		this.query = query;
	}
	
	public void getParseObjects(final FindCallback<T> callback)
	{
		ParseQuery query = getQuery();
		
		// Always overrides any cache policy already set on the query.
		query.setCachePolicy(ParseQuery.CachePolicy.CACHE_THEN_NETWORK);

		
		if(orderByAscending != null)
		{
			query.orderByAscending(orderByAscending);
		}
		
		if(whereNotTrue != null)
		{
			query.whereNotEqualTo(whereNotTrue, true);
		}
		
		if (ofUser)
		{
			query.whereEqualTo("user", ParseUser.getCurrentUser());
		}
		if(!fromCache)
		{
			// With no cached result, the first answer is a cache miss and the network answer is
			// delivered.
			query.clearCachedResult();
		}
		
		query.findInBackground(new FindCallback<T>()
		{
			//von parse bekomme ich die cached daten immer als erstes wieder.
			//ist er nur mit caching umgegens prüft er aber nur, ob er die überhaupt bekommen hat, nicht ob es meine sind.
			//deshalb mus ich steuern, dass nur daten bekommen werden die was neues mit sich bringen.
			//daten kommen in der cache erstmal mit exception zurück, das tut wenig zur sache.
			//in jedem fall kommt dann eine liste zurück welche daten enthält, diese muss ich übergeben.
			//dann behalte ich diese liste welche daten enthält und gebe sie nicht wieder heraus. wenn dann die aktuellen daten kommen werden 
			//diese daten entweder sich von den cached daten unterscheiden, oder nicht.
			//unterscheiden sie sich nicht so heisst das, dass alles so bleibt wie es ist und dann werden die cached daten, also die vorigen daten wieder zurückgegeben.
			//das muss ich verhindern.
				boolean firstCallback = true;
				// The caller's callback is invoked at most once.
				boolean didAnswer = false;
				@Override
				public void done(List<T> values, ParseException exception)
				{
					if(!didAnswer)
					{
						if(values == null)
							values = new ArrayList<T>();
						if (exception != null)
						{
							exception.printStackTrace();
							// A failed first answer, such as a cache miss, is only printed, and
							// the next answer is awaited.
							if(!firstCallback)
							{
								didAnswer = true;	
								callback.done(values, exception);
							}
						}
						else
						{
							// A non-empty first answer is delivered and the later network answer
							// is ignored. An empty first answer waits for the next one.
							if(firstCallback && values.size() > 0)
							{
								didAnswer = true;
								callback.done(values, exception);
								firstCallback = false;
							}
							else if(!firstCallback)
							{
								didAnswer = true;
								callback.done(values, exception);
							}
						}
						
						firstCallback = false;
					}
				}
			});
		}
}
