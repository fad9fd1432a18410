/*
 * Shows the selectable debug environments in a list and forwards a tapped environment's name to
 * the presenter. Views and the adapter are built before the presenter, which reports data back
 * through onEnvsLoaded; each result is turned into display items, marked selected when its name
 * matches the current one, and sorted by a numeric property before going to the adapter.
 */
package com.cyvonex.app.debug.config.view;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.cyvonex.app.debug.R;
import com.cyvonex.app.debug.config.contract.EnvContract;
import com.cyvonex.app.debug.config.model.entity.EnvConfig;
import com.cyvonex.app.debug.config.presenter.EnvPresenterImpl;
import com.cyvonex.app.debug.config.view.adapter.EnvAdapter;
import com.cyvonex.app.debug.config.view.item.EnvItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SelectEnvActivity extends AppCompatActivity implements EnvContract.EnvView {

  private EnvContract.EnvPresenter presenter;

  private Button manualButton;

  private RecyclerView contentList;
  private EnvAdapter envAdapter;

  /**
   * Ignores taps on items without a name and taps that arrive before the presenter is assigned in
   * onCreate.
   */
  private EnvAdapter.ItemClickListener itemClickListener = new EnvAdapter.ItemClickListener() {
    @Override
    public void onItemClick(View view, EnvItem envItem) {
      if (envItem == null || TextUtils.isEmpty(envItem.name) || presenter == null) {
        return;
      }
      presenter.selectEnv(envItem.name);
    }
  };

  private View.OnClickListener manualClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
    }
  };

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.lib_debug_debug_activity_select_env_layout);

    // Runs before the presenter is created so envAdapter already exists whenever onEnvsLoaded
    // reaches showEnvs.
    initViews();

    presenter = new EnvPresenterImpl(this, this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Detaches this view so the presenter stops delivering results to a destroyed activity.
    presenter.detachView(this);
  }

  private void initViews() {
    manualButton = (Button) findViewById(R.id.debug_activity_select_env_manual_button);
    manualButton.setOnClickListener(manualClickListener);

    contentList = (RecyclerView) findViewById(R.id.debug_activity_select_env_content_list);
    contentList.setLayoutManager(new LinearLayoutManager(this));
    contentList.setAdapter(envAdapter = new EnvAdapter());
    envAdapter.setItemClickListener(itemClickListener);
  }

  @Override
  public void onEnvsLoaded(String currentEnvName, List<EnvConfig> envList) {
    showEnvs(currentEnvName, envList);
  }

  private void showEnvs(String currentEnvName, List<EnvConfig> envList) {
    List<EnvItem> items = new ArrayList<>();
    // A null list or null entries give an empty or shorter list rather than an error.
    if (envList != null) {
      for (EnvConfig envConfig : envList) {
        if (envConfig == null) {
          continue;
        }
        EnvItem envItem = new EnvItem();
        envItem.name = envConfig.name;
        // Only a non-empty current name can match, so an environment with an empty name is never
        // marked selected.
        if (!TextUtils.isEmpty(currentEnvName) && TextUtils.equals(currentEnvName, envConfig.name)) {
          envItem.state = EnvItem.EnvItemState.SELECTED;
        } else {
          envItem.state = EnvItem.EnvItemState.NORMAL;
        }
        // Any failure falls back to 100000: a missing property, a null properties map or a
        // non-numeric value. This puts such items after the numbered ones.
        try {
          envItem.number = Integer.valueOf(envConfig.properties.get("__number__"));
        } catch (Exception e) {
          envItem.number = 100000;
        }
        items.add(envItem);
      }
    }

    // Sorts ascending by number. For example, numbers 3, 1 and a missing one sort as 1, 3, 100000;
    // the sort is stable, so equal numbers keep their list order.
    Collections.sort(items, new Comparator<EnvItem>() {
      @Override
      public int compare(EnvItem lhs, EnvItem rhs) {
        return compareNumbers(lhs, rhs);
      }
      public int compareNumbers(EnvItem lhs, EnvItem rhs) {
        return lhs.number - rhs.number;
      }
    });
    envAdapter.setItems(items);
  }
}
