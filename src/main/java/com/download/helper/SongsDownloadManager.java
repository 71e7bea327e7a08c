/*
 * Starts and tracks song downloads by database id, each run as a DownloadFileAsync task that saves
 * an .mp3 named by the song's server id in a folder on external storage. The task list is the
 * record of what is in progress: starting adds a task, while success, error and cancel remove it.
 * The registered callbackDownloadManager is told of start, progress, finish, error and cancel.
 * setCallBack must be called before any download, since every callback is invoked without a null
 * check.
 */
package com.download.helper;

import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.interstititlanadrest.ids.AppIdentifires;
import com.milara.instrumentalmusic.MainActivity;

import java.io.File;
import java.util.ArrayList;

public class SongsDownloadManager
{

	/**
	 * Lookups scan to the end and take the last matching index, so when ids repeat the most
	 * recently added task wins.
	 */
	public ArrayList<DownloadFileAsync> listaTaskovaZaDownload;
	callbackDownloadManager callback = null;
	MainActivity roditelj;

	public SongsDownloadManager(MainActivity context)
	{
		this.roditelj = context;
		listaTaskovaZaDownload = new ArrayList<>();
	}

	public void setCallBack(callbackDownloadManager callback)
	{
		this.callback = callback;
	}

	public interface callbackDownloadManager
	{
		void downloadStarted(int idPesme);

		void downloadProgressChanged(int idUbazi, int changedProgress);

		void downloadProgressErrorocured(int idUbazi);

		void downloadProgressFinishedSuccsesfully(int idUbazi);

		void downloadCanceled(int idUbazi);
	}

	public int VratiTrenutniProgress(int idUbazi)
	{
		// Returns 0 when no task matches, such as a finished or never-started song, and also when
		// any exception occurs.
		int progres = 0;
		try
		{
			int indtaska = -1;
			for (int i = 0; i < listaTaskovaZaDownload.size(); i++)
			{
				if (listaTaskovaZaDownload.get(i).idUbazi == idUbazi)
				{
					indtaska = i;
				}
			}

			if (indtaska != -1)
			{
				progres = listaTaskovaZaDownload.get(indtaska).currentProgress;
			}
		} catch (Exception ex)
		{

		}

		return progres;
	}

	public void downloadSongWithId(int idPesmeZaDownload)
	{
		File sdCard = Environment.getExternalStorageDirectory();
		// Folder named by AppIdentifires.packagenameId at the root of external storage; mkdirs has
		// no effect if it exists.
		File dir = new File(sdCard.getAbsolutePath() + "/"+ AppIdentifires.packagenameId);
		dir.mkdirs();

		// File name is the song's server id plus ".mp3", e.g. id "abc" becomes ".../abc.mp3".
		String lokalnaAdresaZaDownload = dir.getAbsolutePath() + File.separator + roditelj.bazaUspavanki.VratiUspavankuSaIdjem(idPesmeZaDownload).getJedinstvenIdSaServera()+".mp3";

		DownloadFileAsync dfa = new DownloadFileAsync(roditelj.getApplicationContext(), roditelj.bazaUspavanki.VratiUspavankuSaIdjem(idPesmeZaDownload).getStream(), idPesmeZaDownload, lokalnaAdresaZaDownload);
		dfa.setCallback(new DownloadFileAsync.DownloadCallback()
		{
			@Override
			public void downloadProgressErrorocured(int idUbazi)
			{
				Log.i("test_download", "Test za download error occured for song with id: " + idUbazi);
				int indtaska = -1;
				for (int i = 0; i < listaTaskovaZaDownload.size(); i++)
				{
					if (listaTaskovaZaDownload.get(i).idUbazi == idUbazi)
					{
						indtaska = i;
					}
				}

				if (indtaska != -1)
				{
					try
					{
						// On error the task is only removed, not cancelled, before the listener is
						// told.
						listaTaskovaZaDownload.remove(indtaska);
					} catch (Exception ex)
					{

					}
				}
				callback.downloadProgressErrorocured(idUbazi);
			}

			@Override
			public void downloadProgressChanged(int idUbazi, int changedProgress)
			{
				callback.downloadProgressChanged(idUbazi, changedProgress);
			}

			@Override
			public void downloadProgressFinishedSuccsesfully(int idUbazi)
			{
				Log.i("test_download", "Test za download downloadProgressFinishedSuccsesfully with id: " + idUbazi);
				// Removes the finished task and then reports success, so isDownloadInProgrees is
				// already false inside the listener.
				IzbaciIzListeTaskova(idUbazi);
				callback.downloadProgressFinishedSuccsesfully(idUbazi);
			}

		});

		// Added before downloadStarted and execute, so the listener sees the download as in
		// progress from its first callback.
		listaTaskovaZaDownload.add(dfa);
		callback.downloadStarted(idPesmeZaDownload);
		dfa.execute();
	}

	public void IzbaciIzListeTaskova(int idUbazi)
	{
		int indtaska = -1;

		for (int i = 0; i < listaTaskovaZaDownload.size(); i++)
		{
			if (listaTaskovaZaDownload.get(i).idUbazi == idUbazi)
			{
				indtaska = i;
			}
		}

		if (indtaska != -1)
		{
			try
			{
				// Cancels with interrupt first, then drops the entry.
				listaTaskovaZaDownload.get(indtaska).cancel(true);
				listaTaskovaZaDownload.remove(indtaska);
			} catch (Exception ex)
			{

			}
		}
	}

	public void PrekiniDownload(int idUBazi)
	{

		IzbaciIzListeTaskova(idUBazi);

		final int idUBaziF = idUBazi;

		Handler hn = new Handler();

		// downloadCanceled fires 300 ms after the task has already been removed and cancelled.
		hn.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				callback.downloadCanceled(idUBaziF);
			}
		}, 300);


	}

	public boolean isDownloadInProgrees(int idUBazi)
	{

		boolean rez = false;
		for (int i = 0; i < listaTaskovaZaDownload.size(); i++)
		{
			if (listaTaskovaZaDownload.get(i).idUbazi == idUBazi)
			{
				rez = true;
			}
		}
		return rez;
	}

	public void PrekiniDownloadSvihPesama()
	{
		// Cancels every task first; no listener callback is sent for these cancellations.
		for (int i = 0; i < listaTaskovaZaDownload.size(); i++)
		{
			try
			{
				listaTaskovaZaDownload.get(i).cancel(true);
			} catch (Exception ex)
			{

			}
		}

		// remove from the end so that no task is skipped
		for (int i = listaTaskovaZaDownload.size() - 1; i >= 0; i--)
		{

			try
			{
				listaTaskovaZaDownload.remove(i);
			} catch (Exception ex)
			{

			}
		}
	}

}
