/*
 * Loads the current user's plan-task statuses, stats games and plan tasks from Parse, and hands
 * each result to a caller's callback once the background query finishes. Most methods build a
 * ParseFindWrapper, which adds the user, ordering and archived filters and passes on at most one
 * result set per query. getUpcomingPlanTasks chains two queries. It first fetches the user's
 * unarchived statuses, then scheduleTasks loads every PlanTask, links the statuses to them and
 * creates a status for each category not yet covered. getTaskStatusLocally likewise fetches a
 * status and then its task before answering.
 */
package maple.data;

import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import maple.data.model.PlanTask;
import maple.data.model.PlanTaskUserStatus;
import maple.data.model.StatsGame;

public class ParseDAO
{

	/**
	 * Statuses come back oldest first. Passing fromCache false clears the wrapper's cached result.
	 * On a query error the callback gets null and the error, and scheduleTasks is skipped.
	 */
	public static void getUpcomingPlanTasks(final FindCallback<PlanTaskUserStatus> callback , boolean fromCache)
	{
		ParseFindWrapper<PlanTaskUserStatus> wrapper = new ParseFindWrapper<>(PlanTaskUserStatus.class);
		wrapper.setOfUser(true);
		wrapper.setWhereNotTrue("archived");	
		wrapper.setOrderByAscending("createdAt");
		wrapper.setFromCache(fromCache);
				
		wrapper.getParseObjects(new FindCallback<PlanTaskUserStatus>()
		{
			@Override
			public void done(List<PlanTaskUserStatus> stati, ParseException exception)
			{
				if (exception != null)
				{
					callback.done(null, exception);
				}
				else
				{
					scheduleTasks(stati, callback);
				}
			}
		});
	}
	
	// Verknüpft die Stati mit ihren Tasks und legt für jede Kategorie ohne offenen Status einen neuen Status mit zufälligem Task an.
	private static void scheduleTasks(final List<PlanTaskUserStatus> stati, final FindCallback<PlanTaskUserStatus> callback)
	{
		ParseFindWrapper<PlanTask> wrapper = new ParseFindWrapper<>(PlanTask.class);
		wrapper.getParseObjects(new FindCallback<PlanTask>()
		{
			@Override
			public void done(List<PlanTask> plans, ParseException exception)
			{
				// Replaces each status's task reference with the loaded PlanTask that has the same
				// object id, so the category check below reads a loaded task.
				for (PlanTaskUserStatus s : stati)
				{
					for (PlanTask t : plans)
					{
						if (t.getObjectId().equals(s.getPlanTask().getObjectId()))
						{
							s.setPlanTask(t);
							break;
						}
					}
				}
					
				// Groups the tasks by category. For example, tasks a1 and a2 in A and b1 in B give
				// {A:[a1,a2], B:[b1]}.
				HashMap<String, List<PlanTask>> categories = new HashMap<String, List<PlanTask>>();
					
				for (PlanTask t : plans)
				{
					List<PlanTask> categoryTasks = categories.get(t.getCategory());
					if (categoryTasks == null)
						categoryTasks = new ArrayList<PlanTask>();
						
					categoryTasks.add(t);
						
					categories.put(t.getCategory(), categoryTasks);
				}
					
				for (String c : categories.keySet())
				{
					boolean found = false;
						
					for (PlanTaskUserStatus s : stati)
					{
						if (s.getPlanTask().getCategory().equals(c))
						{
							found = true;
							break;
						}
					}
						
					// If the statuses cover only category A in the example above, a status for B
					// is created here with b1, since nextInt(1) can only return 0.
					if (!found)
					{
						Random generator = new Random();
							
						List<PlanTask> tasks = categories.get(c);
							
						PlanTaskUserStatus newStatus = new PlanTaskUserStatus();
						newStatus.setUser(ParseUser.getCurrentUser());
						newStatus.setPlanTask(tasks.get(generator.nextInt(tasks.size())));
						// saveEventually queues the save, so the new status is added to the
						// returned list without waiting for the server.
						newStatus.saveEventually();
							
						stati.add(newStatus);
					}
				}
					
				// exception is the PlanTask query's error, and the statuses are passed on even
				// when it is non-null.
				callback.done(stati, exception);
			}
		});

	}
	
	public static void getTaskStatusLocally(final String id, final GetCallback<PlanTaskUserStatus> callback)
	{
		ParseQuery<PlanTaskUserStatus> query = ParseQuery.getQuery(PlanTaskUserStatus.class);
		// The status is read from the network first, falling back to the cache. Its task is then
		// read from the cache first, falling back to the network.
		query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ELSE_CACHE);
		query.getInBackground(id,new GetCallback<PlanTaskUserStatus>()
		{
			@Override
			public void done(final PlanTaskUserStatus status, final ParseException exception)
			{
				// An error or a missing status is passed straight on, without a task lookup.
				if(exception != null || status == null)
				{
					callback.done(status, exception);
					return;
				}
				ParseQuery<PlanTask> taskQuery = ParseQuery.getQuery(PlanTask.class);
				taskQuery.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
				taskQuery.getInBackground(status.getPlanTask().getObjectId(), new GetCallback<PlanTask>()
				{
					@Override
					public void done(PlanTask task, ParseException taskException)
					{
						if(taskException == null)
						{
							status.setPlanTask(task);
							callback.done(status, exception);
						}
						else
						{
							// If the task lookup fails, the status is dropped and only that error
							// is reported.
							callback.done(null, taskException);
						}
					}
				});
			}
		});
	}
	
	public static void getStatsGames(FindCallback<StatsGame> callback)
	{
		ParseFindWrapper<StatsGame> wrapper = new ParseFindWrapper<>(StatsGame.class);
		wrapper.setOrderByAscending("createdAt");
		wrapper.setOfUser(true);
		// From the network, so a game logged since the last load is included.
		wrapper.setFromCache(false);
		wrapper.getParseObjects(callback);
	}
	
	/**
	 * Finds the user's archived statuses whose planTask matches a task in the given category,
	 * oldest first. The wrapper runs this query and adds the user filter.
	 */
	public static void getPlanTaskHistory(FindCallback<PlanTaskUserStatus> callback, String category)
	{
		ParseQuery<PlanTask> taskQuery = ParseQuery.getQuery(PlanTask.class);
		taskQuery.whereEqualTo("category", category);
			
		ParseQuery<PlanTaskUserStatus> statusQuery = ParseQuery.getQuery(PlanTaskUserStatus.class);
		statusQuery.setCachePolicy(ParseQuery.CachePolicy.CACHE_THEN_NETWORK);
			
		statusQuery.whereEqualTo("archived", true);
		statusQuery.whereMatchesQuery("planTask", taskQuery);
			
			
		ParseFindWrapper<PlanTaskUserStatus> wrapper = new ParseFindWrapper<PlanTaskUserStatus>(PlanTaskUserStatus.class);
		wrapper.setQuery(statusQuery);
		wrapper.setOfUser(true);
		wrapper.setOrderByAscending("createdAt");
		wrapper.getParseObjects(callback);
	}
	
	public static void getPlanTaskCategories(final FindCallback<PlanTask> callback)
	{
		ParseFindWrapper<PlanTask> wrapper = new ParseFindWrapper<PlanTask>(PlanTask.class);
		wrapper.getParseObjects(new FindCallback<PlanTask>()
		{
			// The wrapper answers at most once, so this list is filled once. indexOf skips objects
			// already held, which keeps the order in which they were first seen.
			List<PlanTask> categories = new ArrayList<PlanTask>();
			@Override
			public void done(List<PlanTask> values, ParseException exception)
			{
				if(exception == null && values != null)
				{
					for(PlanTask t : values)
					{
						if(categories.indexOf(t) == -1)
						{
							categories.add(t);
						}
					}
				}

				// On an error or null values, the empty list is passed on together with the
				// exception.
				callback.done(categories, exception);
			}
		});
	}
}
