package com.evdevel.gdx.core.interfaces;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

import stubs.billing.Billing;

/**
 * The desktop side of the platform bridge. The static data is an in-memory SQLite database,
 * built at each start from the SQL text shipped as /data/static.sql; payments go to the billing
 * stand-in.
 */
public class DesktopBridgeListener implements BridgeListener {
	private Connection db;

	@Override
	public void initDatabase() {
		// A missing resource gives a null stream; the failing read then becomes the
		// IllegalStateException below.
		try (InputStream in = DesktopBridgeListener.class.getResourceAsStream("/data/static.sql")) {
			// Each call opens a fresh in-memory database, so the data lives only as long as this
			// connection.
			db = DriverManager.getConnection("jdbc:sqlite::memory:");
			try (Statement statement = db.createStatement()) {
				statement.executeUpdate(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot load the static data /data/static.sql", e);
		}
	}

	/**
	 * One object per row, one key per column in column order: text as strings, integers and reals
	 * as numbers. Called from worker threads, so the queries run one at a time.
	 */
	@Override
	public synchronized JSONArray getJson(String sql) throws JSONException {
		// A query with no rows returns an empty array.
		JSONArray rows = new JSONArray();
		try (Statement statement = db.createStatement(); ResultSet rs = statement.executeQuery(sql)) {
			ResultSetMetaData meta = rs.getMetaData();
			while (rs.next()) {
				JSONObject row = new JSONObject();
				// JDBC columns are numbered from 1.
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					Object value = rs.getObject(i);
					// SQL NULL is stored as JSONObject.NULL rather than null, so the column keeps
					// its key in the row.
					row.put(meta.getColumnLabel(i), value == null ? JSONObject.NULL : value);
				}
				rows.add(row);
			}
		} catch (Exception e) {
			// Any failure, including a call before initDatabase has set db, surfaces as a
			// JSONException.
			throw new JSONException(e);
		}
		// Every query is logged to standard output with its row count.
		System.out.println("local: " + sql + " -> " + rows.size() + " rows");
		return rows;
	}

	@Override
	public String getAppName() {
		return "Callavia";
	}

	@Override
	public void pay(String payCode, PayBack payBack) {
		Billing.pay(payCode, payBack);
	}

	@Override
	public boolean isHaveSdk() {
		return false;
	}

	@Override
	public void exitGame() {
		// libGDX ends the application after the current frame.
		Gdx.app.exit();
	}

	@Override
	public void moreGame() {
	}

	@Override
	public void mmPayBack() {
	}
}
