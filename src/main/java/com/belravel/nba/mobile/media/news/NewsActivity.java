package com.belravel.nba.mobile.media.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.media.MediaIconFactory;
import com.nbaimd.nbadl.android.R;
import com.squareup.picasso.Picasso;

/**
 * One news article: loads the news feed for the article's id and shows its image, title, date and
 * body. The screen is titled with the link label when one is given.
 */
public class NewsActivity extends LoadingActivity {

    public static final String EXTRA_ID = "News activity extra id";
    public static final String EXTRA_LINK_LABEL = "Extra default button link label";

    private String articleId;
    private MediaItem article;
    private String body;

    /** The article screen for the article id. */
    public static Intent getIntent(Context context, String id) {
        Intent intent = new Intent(context, NewsActivity.class);
        intent.putExtra(EXTRA_ID, id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        articleId = getIntent().getStringExtra(EXTRA_ID);
        super.onCreate(savedInstanceState);
        String label = getIntent().getStringExtra(EXTRA_LINK_LABEL);
        if (!TextUtils.isEmpty(label)) {
            setTitle(label);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_activity;
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_NEWS;
    }

    @Override
    protected String getLoadingId() {
        return articleId;
    }

    /** Finds the article with the id among the feed's items. */
    @Override
    protected void loadWithNode(Node node) {
        article = null;
        for (Node group : node.getChildrenWithName("Group")) {
            for (Node itemNode : group.getChildrenWithName("MediaItem")) {
                if (article == null && itemNode.getAttributeWithName("id").equals(articleId)) {
                    article = new MediaItem(itemNode);
                    body = itemNode.getTextForChild("Body");
                }
            }
        }
    }

    @Override
    protected void populate() {
        TextView notFound = findViewById(R.id.news_not_found);
        View articleView = findViewById(R.id.news_article);
        if (article == null) {
            notFound.setVisibility(View.VISIBLE);
            articleView.setVisibility(View.GONE);
        } else {
            notFound.setVisibility(View.GONE);
            articleView.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.news_title)).setText(article.title);
            ((TextView) findViewById(R.id.news_date)).setText(article.date_string);
            ((TextView) findViewById(R.id.news_body)).setText(Html.fromHtml(body, Html.FROM_HTML_MODE_LEGACY));
            ImageView image = findViewById(R.id.news_image);
            int generic = MediaIconFactory.getGenericResource(MediaItem.Type.NEWS);
            if (TextUtils.isEmpty(article.getImageUrl())) {
                image.setImageResource(generic);
            } else {
                Picasso.get().load(article.getImageUrl()).placeholder(generic).into(image);
            }
        }
        super.populate();
    }

    @Override
    public String getAnalyticsMinorString() {
        return articleId;
    }
}
