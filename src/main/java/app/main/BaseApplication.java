/*
 * Application setup that runs once per process: it records the default locale, initializes the
 * database helper with the schema, creates an AppContext and publishes it through AppServices'
 * static fields, and lets the subclass install its modules into a TaskBase. It then creates the
 * shared ProgressData instance with a string resource and the recorded locale.
 */
package app.main;

import androidx.appcompat.widget.x0_2;
import androidx.collection.ArraySet;

import app.application.ApplicationBase;
import app.context.AppContext;
import app.core.AppServices;
import app.data.DatabaseSchema;
import app.progress.ProgressData;
import app.res.Strings;
import app.view.TaskBase;

import com.drabedex.database.DataBaseHelper;

import java.lang.ref.WeakReference;
import java.util.Locale;

public abstract class BaseApplication extends ApplicationBase
{
	public Locale appLocale;

	static {
		ArraySet<WeakReference<androidx.appcompat.app.j_2>> delegates = androidx.appcompat.app.j_2.a;
		int widgetValue = x0_2.a;
	}

	@Override
	public final void onCreate() {
		long t = System.currentTimeMillis();
		super.onCreate();

		this.appLocale = Locale.getDefault();

		DataBaseHelper.init(DatabaseSchema.class);

		AppContext appContext = new AppContext(this);
		AppServices.appContext = appContext;
		AppServices.resourceContext = appContext;

		TaskBase bodyServices = new TaskBase();
		this.installModules(bodyServices);

		appContext.modules = bodyServices;

		appContext.delegate = new androidx.appcompat.app.s_2(appContext);

		String progressSource = appContext.getString(Strings.jpi_yrmhbpsmire_dre);
		Locale l = this.appLocale;
		// The progress instance is created only when none exists, so an instance already present
		// is kept.
		if (ProgressData.instance == null) {
			ProgressData.instance = new ProgressData(progressSource, l);
		}
	}

	/**
	 * Called during onCreate before the modules are attached to the context, so implementations
	 * must not depend on appContext.modules.
	 */
	public abstract void installModules(TaskBase taskBase);
}
